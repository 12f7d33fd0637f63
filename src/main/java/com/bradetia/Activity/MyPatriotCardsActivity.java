/*
 * Sets up a screen from its layout, titles the action bar with the "Shopping Point" label in the
 * selected language, and shows the up arrow.
 */
package com.bradetia.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

public class MyPatriotCardsActivity extends AppCompatActivity {

    private String device_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patriot_cards);

        device_language = IOUtils.getShrSelectLanguage();

        // getSupportActionBar() returns null without an action-bar theme, so this call needs one.
        getSupportActionBar().setTitle(IOUtils.setLabels(MyPatriotCardsActivity.this, "Shopping Point", device_language));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
