/*
 * Checks the hike category screen in its two modes, regions ("browse") and groups ("groups"), and
 * the main page buttons that open it. pick() builds the screen with the mode extra, waits for a
 * two-row list, checks a row label and clicks it. The started region screen is returned so the
 * caller can read the id extra it carries.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EZHikeCategoryActivityTest {

    private static Intent pick(String actName, int list, int row) throws Exception {
        EZHikeCategoryActivity activity = Robolectric.buildActivity(EZHikeCategoryActivity.class,
                new Intent().putExtra("actName", actName)).setup().get();
        // The list view is looked up again on each poll, since it may not be there until the data
        // arrives.
        TestBackend.waitFor(() -> activity.findViewById(list) != null && ((ListView) activity.findViewById(list)).getCount() == 2);
        ListView rows = activity.findViewById(list);
        // Only two calls use pick: row 0 of the region list is expected to read "Coast", and every
        // other call expects "Long hikes".
        assertEquals(row == 0 && list == R.id.groupRegion ? "Coast" : "Long hikes",
                ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.txtCategory)).getText().toString());
        // The click goes to a freshly built row view that is not attached to the ListView, so the
        // started activity can come only from a listener set on that row view.
        rows.getAdapter().getView(row, null, rows).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZHikeRegionActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void browseRegionsOrGroupsAndPickOne() throws Exception {
        // Region row 0 hands over region_id "1", and group row 1 hands over group_id "2".
        assertEquals("1", pick("browse", R.id.groupRegion, 0).getStringExtra("region_id"));
        assertEquals("2", pick("groups", R.id.groupCategory, 1).getStringExtra("group_id"));
    }

    @Test
    public void mainPageOpensBrowseGroupsAndNearby() {
        // Each click's intent is read straight away, so the mode extra shown belongs to the button
        // just clicked.
        EZHikeMainPage page = Robolectric.buildActivity(EZHikeMainPage.class).setup().get();
        page.findViewById(R.id.relBrowse).performClick();
        assertEquals("browse", shadowOf(page).getNextStartedActivity().getStringExtra("actName"));
        page.findViewById(R.id.relGroup).performClick();
        assertEquals("groups", shadowOf(page).getNextStartedActivity().getStringExtra("actName"));
        page.findViewById(R.id.relNearby).performClick();
        assertEquals(EZHikeNearByActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
