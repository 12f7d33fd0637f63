/*
 * Builds a menu screen whose header and three option rows get their text from IOUtils.setLabels,
 * using the language setting read when the screen is created. Each tappable view gets a click
 * listener that either closes the screen or starts another activity. The browse and groups rows
 * open the same category activity and differ only in the "actName" extra they pass.
 */
package com.bradetia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

public class EZHikeMainPage extends AppCompatActivity {

    private String device_language;
    private TextView txtheadername;
    private TextView txtbrowser;
    private TextView txtnearby;
    private TextView txtgroups;
    private ImageView imgBack;
    private ImageView imghome;
    private RelativeLayout relGroup;
    private RelativeLayout relBrowse;
    private RelativeLayout relNearby;
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_mainpage);

        // The language is read once per onCreate, so a setting changed while this screen is alive
        // is only picked up when the activity is created again.
        device_language = IOUtils.getShrSelectLanguage();

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        txtbrowser = (TextView) findViewById(R.id.txtbrowser);
        txtnearby = (TextView) findViewById(R.id.txtnearby);
        txtgroups = (TextView) findViewById(R.id.txtgroups);
        imghome = (ImageView) findViewById(R.id.imghome);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        relBrowse = (RelativeLayout) findViewById(R.id.relBrowse);
        relNearby = (RelativeLayout) findViewById(R.id.relNearby);
        relGroup = (RelativeLayout) findViewById(R.id.relGroup);

        // The keys are passed exactly as written, including their mixed case, so any renaming must
        // match what IOUtils.setLabels looks up.
        txtheadername.setText(IOUtils.setLabels(this,"Trips", device_language));
        txtbrowser.setText(IOUtils.setLabels(this,"Browse", device_language));
        txtnearby.setText(IOUtils.setLabels(this,"NearBy", device_language));
        txtgroups.setText(IOUtils.setLabels(this,"groups", device_language));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this activity returns to whatever screen lies below it in the back
                // stack.
                finish();
            }
        });
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No intent flags are set, so the home screen is stacked on top and this screen
                // stays beneath it.
                Intent i=new Intent(EZHikeMainPage.this,HomePageActivity_Asker.class);
                startActivity(i);

            }
        });

        relBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(EZHikeMainPage.this,EZHikeCategoryActivity.class);
                // The "actName" value is the only thing that tells the category screen whether the
                // user came from browse ("browse") or groups ("groups").
                intent.putExtra("actName","browse");
                startActivity(intent);
            }
        });
        relNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two rows, this one passes no extras.
                Intent intent=new Intent(EZHikeMainPage.this,EZHikeNearByActivity.class);
                startActivity(intent);
            }
        });

        relGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(EZHikeMainPage.this,EZHikeCategoryActivity.class);
                // This uses the same target as the browse row; only the "groups" value differs.
                intent.putExtra("actName","groups");
                startActivity(intent);

            }
        });

    }


}
