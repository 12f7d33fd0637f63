/*
 * Checks the nearby trails screen under different location states: no permission, GPS off, a
 * position near the trails, one far away, and keyword search over the results. nearby() sets up
 * the shadow location service before the screen is built, since the screen reads it during setup.
 * The loaded helper is shared with the region screen test and is used to get a laid-out list of
 * the given size.
 */
package com.bradetia.Activity;

import static com.bradetia.Activity.EZHikeRegionActivityTest.loaded;
import static com.bradetia.TestAccounts.alert;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EZHikeNearByActivityTest {

    @Before
    public void bindPreferences() {
        // Runs before every test so each one starts with an IOUtils built on that test's
        // application.
        new IOUtils(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen as the drawer does, with location allowed, GPS on or off and the device at lat/lon. */
    static EZHikeNearByActivity nearby(boolean gps, double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so the screen sees it when it
        // asks at setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        // Only the GPS provider gets a last known location, so the position is set even when that
        // provider is reported as off.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return Robolectric.buildActivity(EZHikeNearByActivity.class).setup().get();
    }

    private static String nameAt(RecyclerView list, int i) {
        return text(list.getChildAt(i), R.id.hikeCompletedName);
    }

    @Test
    public void locationSheetNotNowGoesHome() {
        // Built without nearby(), so this test grants no location permission.
        EZHikeNearByActivity activity = Robolectric.buildActivity(EZHikeNearByActivity.class).setup().get();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Turn on GPS", ((TextView) sheet.findViewById(R.id.txt_terms_condition_title)).getText().toString());
        sheet.findViewById(R.id.lyNotNow).performClick();
        assertEquals(HomePageActivity_Asker.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsOffDialogOpensSettingsOrCloses() {
        EZHikeNearByActivity activity = nearby(false, 59.0519, 10.0377);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog button's listener runs through a message on the main looper, so the
        // looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second screen is used for the negative button, since the first one has already gone to
        // the settings screen.
        EZHikeNearByActivity other = nearby(false, 59.0519, 10.0377);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void nearbyTrailsFromThePositionShowAsCards() throws Exception {
        EZHikeNearByActivity activity = nearby(true, 59.0519, 10.0377);
        RecyclerView list = loaded(activity, 2);
        assertEquals("Harbour Loop", nameAt(list, 0));
        // Distance is shown with one decimal after a "Distance: " label.
        assertEquals("Distance: 3.2", text(list.getChildAt(0), R.id.txtCompletedDistance));
        list.getChildAt(1).performClick();
        // The second card hands over trail_id "72" as a String extra.
        assertEquals("72", shadowOf(activity).getNextStartedActivity().getStringExtra("trail_id"));

        activity.findViewById(R.id.viewInMap).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("nearby", map.getStringExtra("nearby"));
        // The map button passes the full nearby result, here both trails, under "trailName"
        // together with the "nearby" marker.
        assertEquals(2, ((ArrayList<?>) map.getSerializableExtra("trailName")).size());
    }

    @Test
    public void nearbyRulesNearestFirstWithinReachElseTheDialog() throws Exception {
        // From this position the second trail is the nearer one, so the list order flips, which
        // shows the sort is by distance and not a fixed order.
        RecyclerView list = loaded(nearby(true, 59.0810, 10.0050), 2);
        assertEquals("Forest Ridge", nameAt(list, 0));
        assertEquals("Harbour Loop", nameAt(list, 1));

        EZHikeNearByActivity far = nearby(true, 59.9139, 10.7522);
        // Out of reach of every trail, the screen shows a support AlertDialog instead of a list;
        // the wait checks its type, since other dialogs may be the latest before it.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog none = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No records found", ((TextView) none.findViewById(android.R.id.message)).getText().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(far.isFinishing());
    }

    @Test
    public void searchClearEmptyAndNoneFound() throws Exception {
        EZHikeNearByActivity activity = nearby(true, 59.0519, 10.0377);
        loaded(activity, 2);
        EditText search = activity.findViewById(R.id.edtSearch);
        // Searching with an empty field gives an alert and no request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter keyword for search", alert());

        search.setText("ridge");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list is read again for one row, as the search result replaces the nearby list.
        RecyclerView list = loaded(activity, 1);
        assertEquals("Forest Ridge", nameAt(list, 0));
        activity.findViewById(R.id.viewInMap).performClick();
        // After a search, the map gets the matching trails under "searchTrailNames", not under
        // "trailName".
        assertEquals(1, ((ArrayList<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("searchTrailNames")).size());

        activity.findViewById(R.id.imgSearch).performClick();
        // The search icon clears the keyword.
        assertEquals("", search.getText().toString());

        search.setText("volcano");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> "No records found".equals(ShadowToast.getTextOfLatestToast()));
        // A search with no match shows a toast and leaves the previous single result in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
