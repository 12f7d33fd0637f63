/*
 * Shows the profile menu screen. onCreate inflates the layout and translates the header and row
 * labels into the stored language. It then wires each row to open another screen: the loyalty
 * cards list, personal info, interests with a skip_hide flag, and favourites through the search
 * results screen. Back closes this screen and home opens the home page. If no user type is stored,
 * it starts the login screen and finishes itself.
 */
package com.bradetia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;

public class MyProfileActivity extends AppCompatActivity implements Constants {


     private RelativeLayout mLinInterest;
    private RelativeLayout mLinMyFavourite, mLinMyProfile, mLlinLoyaltyCard;
    private ImageView imgBack;
    private ImageView imghome;
    private TextView txtheadername;
    private TextView txtShoppingPoint, txtIntersets, txtMyFav, txtMyInfo;
    /**
     * Captured when the activity is constructed, so the anonymous listeners and the label lookups
     * can use the activity as their context.
     */
    private final Context context = this;
     private IOUtils ioUtils;
    /**
     * Read once in onCreate and passed to each of the five label lookups, so all labels on this
     * screen share one language.
     */
    private String device_language;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
         // Created before the login check below, which reads the stored user type through this
         // instance.
         ioUtils = new IOUtils(this);
        device_language = IOUtils.getShrSelectLanguage();

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);
        mLinMyProfile = (RelativeLayout) findViewById(R.id.linMyProfile);
        mLinInterest = (RelativeLayout) findViewById(R.id.linInterest);
        mLinMyFavourite = (RelativeLayout) findViewById(R.id.linMyFavourite);
        mLlinLoyaltyCard = (RelativeLayout) findViewById(R.id.linLoyaltyCard);

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        txtMyFav = (TextView) findViewById(R.id.txtMyFav);
        txtMyInfo = (TextView) findViewById(R.id.txtMyInfo);
        txtIntersets = (TextView) findViewById(R.id.txtIntersets);
        txtShoppingPoint = (TextView) findViewById(R.id.txtShoppingPoint);

        // Each label is looked up by its English key and translated into device_language. A new
        // row label follows the same pattern with its own key.
        txtheadername.setText(IOUtils.setLabels(context, "My Profile", device_language));
        txtMyInfo.setText(IOUtils.setLabels(context, "My Info", device_language));
        txtIntersets.setText(IOUtils.setLabels(context, "Interest", device_language));
        txtMyFav.setText(IOUtils.setLabels(context, "My Favourite", device_language));
        txtShoppingPoint.setText(IOUtils.setLabels(context, "Shopping Point", device_language));


        imgBack.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imghome.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // No intent flags are set, so home is pushed on top of this screen and Back from
                // home can return here.
                Intent intent = new Intent(MyProfileActivity.this, HomePageActivity_Asker.class);
                startActivity(intent);
            }
        });
        mLlinLoyaltyCard.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfileActivity.this, CardsListActivity.class));

            }
        });

        // Not logged in: send the user to the login screen
        if(ioUtils.getUserType()==null){
            // finish() removes this screen from the stack, so Back from the login screen does not
            // come back to a profile without a user.
            Intent intent=new Intent(this,LoginScreenActivity.class);
            startActivity(intent);
            finish();
        }


        mLinMyProfile.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                   startActivity(new Intent(MyProfileActivity.this, MyInfoActivity.class));
            }
        });

        mLinInterest.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, InterestActivity.class);
                // Sends the boolean extra skip_hide as true. The receiving screen must read it by
                // this exact key.
                intent.putExtra("skip_hide",true);
                startActivity(intent);

            }
        });
        mLinMyFavourite.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, SearchResultActivity.class);
                // Both extras carry the literal "Favourite". The two keys must match what
                // SearchResultActivity reads.
                intent.putExtra("Favourite", "Favourite");
                intent.putExtra("activityname", "Favourite");
                startActivity(intent);

            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar Up button is handled as Back. Any other item falls through to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
