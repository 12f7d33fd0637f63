/*
 * Shows a fixed layout under an action bar titled with the "Shop Point" label for the stored
 * language, and closes itself when the Up arrow is tapped.
 */
package com.bradetia.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

public class PatriotCardsActivity extends AppCompatActivity {

    private String device_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patriot_cards);

        device_language = IOUtils.getShrSelectLanguage();
        // getSupportActionBar() is used directly, so the activity theme must provide an action
        // bar.
        getSupportActionBar().setTitle(IOUtils.setLabels(this, "Shop Point", device_language));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here; any other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
