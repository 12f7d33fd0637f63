/*
 * Shows a header and one list fragment picked by the "actName" extra: the trail groups when it is
 * "groups", otherwise the regions. Back finishes this screen, and home opens the home page on top
 * of it without finishing it.
 */
package com.bradetia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.Fragment.EZHikeGroupFragment;
import com.bradetia.Fragment.EZHikeRegionFragment;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

public class EZHikeCategoryActivity extends AppCompatActivity {

    private String device_language;
    private TextView txtheadername;
    private ImageView imgBack;
    private ImageView imghome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_category_layout);

        device_language = IOUtils.getShrSelectLanguage();

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);

        // "groups" lists the trail groups, anything else ("browse") the regions.
        String actName = getIntent().getStringExtra("actName");
        // Calling equals on the literal makes this null-safe, so a missing "actName" extra falls
        // into the regions branch and the "Browse" header.
        boolean groups = "groups".equals(actName);
        txtheadername.setText(IOUtils.setLabels(this, groups ? "groups" : "Browse", device_language));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished directly rather than through onBackPressed, so the back
                // arrow always closes this screen.
                finish();
            }
        });
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EZHikeCategoryActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // The fragment manager restores the fragment itself after a re-creation.
        if (savedInstanceState == null) {
            Fragment fragment = groups ? new EZHikeGroupFragment() : new EZHikeRegionFragment();
            // replace (not add) means the container only ever holds the one chosen fragment;
            // commit is asynchronous, so the fragment is attached after onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commit();
        }
    }
}
