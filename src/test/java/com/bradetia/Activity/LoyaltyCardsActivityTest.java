/*
 * Opens three card screens, checks each action bar's title and that its Up arrow is enabled, and
 * checks that Up finishes the first two.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LoyaltyCardsActivity, PatriotCardsActivity and MyPatriotCardsActivity: titled screens with the Up arrow. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardsActivityTest {

    /**
     * Builds the screen through setup and asserts its title and the DISPLAY_HOME_AS_UP bit; it
     * returns the activity so the caller can press Up.
     */
    private static AppCompatActivity shows(Class<? extends AppCompatActivity> screen, String title) {
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(title, bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        return activity;
    }

    @Test
    public void showTheirTitlesAndUpCloses() {
        AppCompatActivity loyalty = shows(LoyaltyCardsActivity.class, "Loyalty Cards");
        // clickMenuItem sends android.R.id.home through the menu handling, as tapping Up would.
        shadowOf(loyalty).clickMenuItem(android.R.id.home);
        assertTrue(loyalty.isFinishing());

        AppCompatActivity patriot = shows(PatriotCardsActivity.class, "Shop Point");
        shadowOf(patriot).clickMenuItem(android.R.id.home);
        assertTrue(patriot.isFinishing());

        shows(MyPatriotCardsActivity.class, "Shopping Point");
    }
}
