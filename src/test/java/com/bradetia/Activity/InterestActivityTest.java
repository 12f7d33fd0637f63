/*
 * Tests the interest picker in two steps: a list of interests, then after Save a list of brands,
 * with Save or Next leading Home. Each test signs in a new mobile account, then reads the rows as
 * name:checked text and ticks them by name. The skip_hide extra decides whether the Skip button
 * shows. Reopening the screen shows what the earlier visit saved.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetia.TestAccounts;
import com.bradetia.R;
import com.bradetia.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest {

    private static InterestActivity open(boolean skipHide) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestActivity.class).putExtra("skip_hide", skipHide);
        InterestActivity activity = Robolectric.buildActivity(InterestActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvCities);
        // The four interests arrive from the backend, so the screen is only returned once all four
        // rows are laid out.
        TestBackend.waitFor(() -> rows.getChildCount() == 4);
        return activity;
    }

    /** "name:checked" of each row on screen, joined by commas. */
    private static String rows(InterestActivity activity) throws Exception {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvCities);
        // Waits until layout has settled and every item has a row on screen, so the text covers
        // the whole list rather than a stale or partial one.
        TestBackend.waitFor(() -> !rows.isLayoutRequested() && rows.getChildCount() == rows.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.txtInterest)).getText())
                    .append(":").append(((CheckBox) row.findViewById(R.id.checkBox)).isChecked());
        }
        return shown.toString();
    }

    private static void tick(InterestActivity activity, String name) {
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rvCities);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtInterest)).getText().toString().equals(name)) {
                // Clicks the checkbox of each row whose label matches; a name that is not on
                // screen ticks nothing.
                row.findViewById(R.id.checkBox).performClick();
            }
        }
    }

    private static void assertHome(Intent home) {
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        // Home must start as a new task with the back stack cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void savedChoiceIsPreselectedOnTheNextVisit() throws Exception {
        TestAccounts.signIn(TestAccounts.newMobile());
        InterestActivity activity = open(true);
        // With skip_hide set the Skip button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSkip).getVisibility());
        assertEquals("Shopping:false,Cafés:false,Books:false,Parking:false", rows(activity));

        tick(activity, "Books");
        activity.findViewById(R.id.btnSave).performClick();
        // Save on the interest list swaps the list for the brands rather than leaving the screen.
        assertEquals("Fjord Coffee:false,Nordic Knit:false", rows(activity));
        assertEquals("Save", text(activity, R.id.btnSave));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0)).setText("knit");
        // The search field filters the brands by text; knit matches only Nordic Knit.
        assertEquals("Nordic Knit:false", rows(activity));
        tick(activity, "Nordic Knit");
        assertHome(clickForStart(activity, R.id.btnSave));

        InterestActivity again = open(true);
        // The next visit must show Books ticked, and the brand button must list the saved Nordic
        // Knit ticked and ahead of the unticked brand.
        assertEquals("Shopping:false,Cafés:false,Books:true,Parking:false", rows(again));
        again.findViewById(R.id.btnBrand).performClick();
        assertEquals("Nordic Knit:true,Fjord Coffee:false", rows(again));
    }

    @Test
    public void selectAllThenNextWithoutBrandsOrSkipGoesHome() throws Exception {
        TestAccounts.signIn(TestAccounts.newMobile());
        InterestActivity activity = open(false);
        // Select all ticks all four rows, and a second tap unticks them all.
        activity.findViewById(R.id.checkBoxSelectAll).performClick();
        assertEquals("Shopping:true,Cafés:true,Books:true,Parking:true", rows(activity));
        activity.findViewById(R.id.checkBoxSelectAll).performClick();
        assertEquals("Shopping:false,Cafés:false,Books:false,Parking:false", rows(activity));

        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Fjord Coffee:false,Nordic Knit:false", rows(activity));
        assertEquals("Next", text(activity, R.id.btnSave));
        // With nothing ticked the brand step reads Next and still leads Home.
        assertHome(clickForStart(activity, R.id.btnSave));

        InterestActivity skipping = open(false);
        assertEquals(View.VISIBLE, skipping.findViewById(R.id.btnSkip).getVisibility());
        // Without skip_hide the Skip button shows, leads Home and finishes the screen.
        assertHome(clickForStart(skipping, R.id.btnSkip));
        assertTrue(skipping.isFinishing());
    }

    @Test
    public void untickedBrandIsNotSaved() throws Exception {
        TestAccounts.signIn(TestAccounts.newMobile());
        InterestActivity activity = open(true);
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Fjord Coffee:false,Nordic Knit:false", rows(activity));
        tick(activity, "Nordic Knit");
        // A ticked brand is listed ahead of the unticked one.
        assertEquals("Nordic Knit:true,Fjord Coffee:false", rows(activity));
        tick(activity, "Nordic Knit");
        assertEquals("Next", text(activity, R.id.btnSave));
        assertHome(clickForStart(activity, R.id.btnSave));

        InterestActivity again = open(true);
        again.findViewById(R.id.btnBrand).performClick();
        // After ticking and unticking, nothing was saved, so the brands come back unticked in
        // their first order.
        assertEquals("Fjord Coffee:false,Nordic Knit:false", rows(again));
    }
}
