/*
 * Robolectric tests for the region screen, which lists a region's trails as cards, opens a trail
 * when a card is tapped, searches by keyword, takes a filter result and passes trail positions to
 * a map screen. Each test starts the screen through region() and then waits in loaded() until the
 * list holds the expected number of rows before it reads any view. Intents the screen starts are
 * captured from its shadow. Where the next screen matters, that screen is built from the same
 * intent, so the extras handed between screens are checked from end to end.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.CustomAdapter.EZHikeRegionSearchRecyclerAdapter;
import com.bradetia.pojo.Locality;
import com.bradetia.pojo.MasterGroups;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EZHikeRegionActivityTest {

    /**
     * Waits until the trail list's adapter holds exactly count items, then measures and lays the
     * list out at 720 by 2000 pixels so that the RecyclerView creates the card views that callers
     * read with getChildAt.
     */
    static RecyclerView loaded(Activity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.trailListRecyclerView);
        // The null check covers the time before any adapter is set. Matching the exact count also
        // lets callers wait for a replacement adapter.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /**
     * Runs the region screen through its setup lifecycle, with the region id passed under the
     * "region_id" extra.
     */
    private static EZHikeRegionActivity region(String id) {
        return Robolectric.buildActivity(EZHikeRegionActivity.class, new Intent().putExtra("region_id", id)).setup().get();
    }

    @Test
    public void trailsOfARegionShowAsCardsThatOpenTheTrail() throws Exception {
        EZHikeRegionActivity activity = region("1");
        RecyclerView list = loaded(activity, 1);
        View card = list.getChildAt(0);
        assertEquals("Harbour Loop", text(card, R.id.hikeCompletedName));
        assertEquals("Distance: 3.2", text(card, R.id.txtCompletedDistance));
        assertEquals("Elevation: 40", text(card, R.id.txtCompletedElevation));
        assertEquals(2, ((LinearLayout) card.findViewById(R.id.regionIcons)).getChildCount());

        // Binds position 0 a second time into the holder that is already bound, to check that a
        // reused holder still shows the same trail.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(card), 0);
        assertEquals("Distance: 3.2", text(card, R.id.txtCompletedDistance));
        assertEquals("Harbour Loop", text(card, R.id.hikeCompletedName));

        card.performClick();
        // Tapping a card starts the trail screen with the trail's id under "trail_id".
        assertEquals("71", shadowOf(activity).getNextStartedActivity().getStringExtra("trail_id"));
    }

    @Test
    public void searchClearEmptyAndNoneFound() throws Exception {
        EZHikeRegionActivity activity = region("1");
        loaded(activity, 1);
        EditText search = activity.findViewById(R.id.edtSearch);
        // With an empty field, a search action shows an alert and does not run a query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter keyword for search", alert());

        search.setText("ridge");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.trailListRecyclerView);
        // A search swaps in EZHikeRegionSearchRecyclerAdapter. The test waits for that type first
        // because loaded(activity, 1) alone would already pass on the original one-item adapter.
        TestBackend.waitFor(() -> results.getAdapter() instanceof EZHikeRegionSearchRecyclerAdapter);
        RecyclerView list = loaded(activity, 1);
        assertEquals("Forest Ridge", text(list.getChildAt(0), R.id.hikeCompletedName));

        activity.findViewById(R.id.viewInMap).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // After a search, the map button passes the matching trails under "searchTrailNames": one
        // entry for the one match.
        assertEquals(1, ((ArrayList<?>) map.getSerializableExtra("searchTrailNames")).size());

        activity.findViewById(R.id.imgSearch).performClick();
        assertEquals("", search.getText().toString());

        search.setText("volcano");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no matches shows "No records found". Confirming it finishes the region
        // screen. The main looper is idled first so that work posted by the click runs.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No records found", ((TextView) none.findViewById(android.R.id.message)).getText().toString());
        none.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterResultIsShownAndMapped() throws Exception {
        EZHikeRegionActivity activity = region("1");
        loaded(activity, 1);
        activity.findViewById(R.id.filter).performClick();
        // The filter button starts the filter screen for a result and names the caller
        // "regionAct".
        Intent filterIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("regionAct", filterIntent.getStringExtra("actName"));

        EZHikeFilterActivity filter = Robolectric.buildActivity(EZHikeFilterActivity.class, filterIntent).setup().get();
        // arrayListGroups is static on the filter screen and fills after the screen starts, so the
        // test waits for it. The loop then selects group "2" and deselects every other group.
        TestBackend.waitFor(() -> !EZHikeFilterActivity.arrayListGroups.isEmpty());
        for (MasterGroups group : EZHikeFilterActivity.arrayListGroups) {
            group.setIs_selected("2".equals(group.getId()));
        }
        filter.findViewById(R.id.btnApplyFilter).performClick();
        TestBackend.waitFor(filter::isFinishing);
        Intent result = shadowOf(filter).getResultIntent();
        // Applying the filter finishes the filter screen, with a Locality under "FilterResult"
        // holding only the matching trail.
        Locality locality = (Locality) result.getSerializableExtra("FilterResult");
        assertEquals(1, locality.getResponse().size());
        assertEquals("Forest Ridge", locality.getResponse().get(0).getName());

        // Hands the filter result back to the region screen as a RESULT_OK activity result. The
        // map button then passes the filtered trail's coordinates under "latlng".
        shadowOf(activity).receiveResult(filterIntent, Activity.RESULT_OK, result);
        activity.findViewById(R.id.viewInMap).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        ArrayList<?> points = (ArrayList<?>) map.getSerializableExtra("latlng");
        assertEquals(59.081, ((LatLng) points.get(0)).latitude, 1e-6);

        // Builds the map screen from that intent and checks that it pins the one filtered trail,
        // using its name as the marker title.
        EZHikeRegionViewInMapActivity pins = Robolectric.buildActivity(EZHikeRegionViewInMapActivity.class, map).setup().get();
        GoogleMap pinned = TestAccounts.map(pins);
        assertEquals(1, pinned.getMarkers().size());
        assertEquals("Forest Ridge", pinned.getMarkers().get(0).getTitle());
    }
}
