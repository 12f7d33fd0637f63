/*
 * Hosts a ProfileFragment in the container view under a localized "Profile" header, with back and
 * home image buttons. Back, whether from the back image, the action-bar home item or the system
 * key, always opens LoginScreenActivity and finishes this screen. Home opens
 * HomePageActivity_Asker and leaves this screen on the stack beneath it.
 */
package com.bradetia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.Fragment.ProfileFragment;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

public class SignUpScreenActivity extends AppCompatActivity {
    private TextView txthedername;
    private ImageView btnback, btnhome;
    private String device_language;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_screen);
        btnback=(ImageView) findViewById(R.id.imgBack);
        btnhome=(ImageView)findViewById(R.id.imghome);
        txthedername=(TextView) findViewById(R.id.txtheadername);
        // The language code is read once here and passed to IOUtils.setLabels to localize the
        // header text.
        device_language= IOUtils.getShrSelectLanguage();

        ProfileFragment profileFragment=new ProfileFragment();
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        // Replacing with the class name as tag leaves only this profile fragment in the container;
        // commit schedules the transaction rather than running it inside onCreate.
        fragmentTransaction.replace(R.id.container, profileFragment, profileFragment.getClass().getName());
        fragmentTransaction.commit();
        txthedername.setText(IOUtils.setLabels(SignUpScreenActivity.this,"Profile",device_language));

        btnhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home starts the home page without finishing, so this screen stays underneath it.
                Intent i = new Intent(SignUpScreenActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

//  to handle home menu click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up item goes through the same back handling as the back image.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // The superclass still runs for every item, including the handled home item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Super is not called, so back never just pops to the previous screen: it always starts
        // the login screen and then finishes this one.
        startActivity(new Intent(SignUpScreenActivity.this, LoginScreenActivity.class));
        finish();

    }


}
