/*
 * Robolectric tests for the shop list screen, together with static helpers that
 * SearchResultDetailsTest imports. Each test starts from the state storeTenant sets, opens the
 * list with extras that choose a category, a keyword or the favourites, answers the location sheet
 * when one shows, and reads the rows the adapter builds. With GPS off and the sheet answered "No,
 * Not Now", distances show as 0.0. devicePosition switches GPS on at a given point, so rows arrive
 * in distance order with real distances. Further tests cover sorting, open state against each
 * shop's hours, the row buttons' intents, the permission answer, the map button and the user's
 * favourites.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Places;
import com.bradetia.pojo.TenantData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same static values on IOUtils and
        // HomePageActivity_Asker and the same GPS state, whatever an earlier test changed.
        storeTenant();
    }

    // ---- helpers shared by the shop screens' tests ----

    /** A stored tenant, GPS off, no permission and no flags, as after the first start. */
    static void storeTenant() {
        Application app = RuntimeEnvironment.getApplication();
        TenantData tenant = new TenantData();
        tenant.setTenant_center_lattitude("59.0533");
        tenant.setTenant_center_longitude("10.0352");
        TestAccounts.withTenant(tenant);
        IOUtils.setShrSelectLanguage("en");
        // The favourites list sets this static field to "Favourite" (see the last test), so it is
        // cleared here.
        IOUtils.fromWhere = "";
        IOUtils.setGpsOFFApiSession(false);
        HomePageActivity_Asker.buildgoogleapiclientpermission = true;
        HomePageActivity_Asker.permission_status = false;
        // GPS is switched off on the shadow location manager, so a screen started after this shows
        // the location sheet.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** Turns GPS on with the location permission granted and the device at lat/lon. */
    static void devicePosition(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the provider enabled before the fix is simulated.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // Hands the fix to the shadow location manager, making it the position the screens read.
        shadowOf(manager).simulateLocation(location);
    }

    /** A shop as the lists hand it to the details screen. */
    static Places place(String id) throws Exception {
        // GETs the shop from the test backend through TestAccounts.api and decodes its "response"
        // member with Gson. The result is a Places, the same type the list passes as the "shop"
        // extra.
        return new Gson().fromJson(TestAccounts.api("GET", "places/" + id + "?tenant_id=2", null, "").get("response"), Places.class);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume. Tests that must pause and
        // resume later build their own controller instead.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in key/value pairs: ("category", "2", "activityname",
        // "SearchResultActivity") adds category=2 and activityname=SearchResultActivity. An odd
        // count throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Answers the location sheet with "No, Not Now". */
    static void notNow() {
        // Expects the location sheet to be the latest dialog; on any other dialog findViewById
        // gives null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyNotNow).performClick();
    }

    /** The rows the list shows, laid out, once the list has n rows. */
    static List<View> rows(final ListView list, final int n) throws Exception {
        // The list fills later, so this waits until the adapter exists and holds exactly n rows. A
        // list that settles at another count never satisfies the wait.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // A null convertView makes the adapter inflate and bind a fresh row for each position,
            // so every row can be read whether or not the ListView has attached it.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static List<String> names(ListView list, int n) throws Exception {
        List<String> names = new ArrayList<>();
        for (View row : rows(list, n)) {
            // Titles come in adapter order, which is the order the screen shows.
            names.add(text(row, R.id.txtTitle));
        }
        return names;
    }

    // ---- jobs ----

    @Test
    public void restaurantsListAfterNotNowAndRowOpensDetails() throws Exception {
        // Lowercase "category" 2 with GPS off: the sheet shows first and is answered right after.
        SearchResultActivity activity = start(SearchResultActivity.class,
                intent(SearchResultActivity.class, "category", "2", "activityname", "SearchResultActivity"));
        notNow();
        ListView list = activity.findViewById(R.id.listResult);
        View row = rows(list, 1).get(0);
        assertEquals("Fjord Café", text(row, R.id.txtTitle));
        assertEquals("Coffee with a view", text(row, R.id.txtWeb));
        // With no known position the distance reads 0.0.
        assertEquals("0.0", text(row, R.id.txtDistance));

        shadowOf(list).performItemClick(0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultDetails.class.getName(), details.getComponent().getClassName());
        // The details screen receives the clicked row's position as "pos".
        assertEquals(0, details.getIntExtra("pos", -1));
    }

    @Test
    public void shopsOfACategoryAndUnknownCategory() throws Exception {
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Category", "241", "activityname", "SearchResultActivity", "hide_icon", "yes"));
        notNow();
        View row = rows((ListView) activity.findViewById(R.id.listResult), 1).get(0);
        assertEquals("Harbour Books", text(row, R.id.txtTitle));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgDinner).getVisibility());

        // the sheet was answered: the next list loads at once
        start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Category", "999", "activityname", "SearchResultActivity"));
        // An unknown category yields no rows. The toast comes after the load finishes, so the test
        // waits for it.
        TestBackend.waitFor(() -> "Result not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keywordResultsSearchAgainClearAndEmptyKeyword() throws Exception {
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Search", "Fjordby", "activityname", "SearchResultActivity"));
        notNow();
        ListView list = activity.findViewById(R.id.listResult);
        EditText edtSearch = activity.findViewById(R.id.edtSearch);
        assertEquals("Fjordby", edtSearch.getText().toString());
        // Keyword results come in name order.
        assertEquals(Arrays.asList("Fjord Café", "Harbour Books", "Nordic Knit Store", "Town Square Parking"), names(list, 4));

        edtSearch.setText("knit");
        // The search runs on the keyboard's search action.
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Nordic Knit Store"), names(list, 1));

        edtSearch.setText("");
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword brings an alert instead of a search.
        assertEquals("Please enter a keyword to search", alert());

        // a category list keeps its first result, so clearing the search restores it
        activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Category", "232", "activityname", "SearchResultActivity"));
        list = activity.findViewById(R.id.listResult);
        edtSearch = activity.findViewById(R.id.edtSearch);
        // Waits for the category's two rows so that the first load cannot overwrite the search
        // result that follows.
        names(list, 2);
        edtSearch.setText("wool");
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Nordic Knit Store"), names(list, 1));
        activity.findViewById(R.id.imgSearch).performClick();
        // The clear button also empties the search box.
        assertEquals("", edtSearch.getText().toString());
        assertEquals(Arrays.asList("Harbour Books", "Nordic Knit Store"), names(list, 2));
    }

    /**
     * Opens the sort options and picks one by index. The tests expect 0 to sort by name A to Z, 1
     * by name Z to A, 2 by open state and 3 by distance.
     */
    static void sortBy(Activity activity, int item) {
        activity.findViewById(R.id.linSort).performClick();
        ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The options list is clicked with a null view, so only the position and id reach the
        // listener.
        options.performItemClick(null, item, item);
    }

    /** 1 open, 2 closed, 3 no state shown, as the row shows it. */
    static int openState(View row) {
        // A hidden status counts as 3, so rows without hours sort after open (1) and closed (2)
        // rows.
        if (row.findViewById(R.id.txtStatus).getVisibility() != View.VISIBLE) {
            return 3;
        }
        return text(row, R.id.txtStatus).trim().equals("Open now") ? 1 : 2;
    }

    @Test
    public void sortOrdersWithThePosition() throws Exception {
        // The position is set before the screen starts. With GPS on and the permission granted, no
        // sheet shows and the first list already comes in distance order.
        devicePosition(59.0540, 10.0340);
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Search", "Fjordby", "activityname", "SearchResultActivity"));
        ListView list = activity.findViewById(R.id.listResult);
        List<String> byDistance = Arrays.asList("Harbour Books", "Town Square Parking", "Nordic Knit Store", "Fjord Café");
        assertEquals(byDistance, names(list, 4));
        // The second row, Town Square Parking, is 0.11 away.
        assertEquals("0.11", text(rows(list, 4).get(1), R.id.txtDistance));

        sortBy(activity, 1);
        assertEquals(Arrays.asList("Town Square Parking", "Nordic Knit Store", "Harbour Books", "Fjord Café"), names(list, 4));
        sortBy(activity, 0);
        assertEquals(Arrays.asList("Fjord Café", "Harbour Books", "Nordic Knit Store", "Town Square Parking"), names(list, 4));
        sortBy(activity, 2);
        List<View> rows = rows(list, 4);
        for (int i = 1; i < rows.size(); i++) {
            // Open state must never fall from one row to the next: open rows first, then closed,
            // then rows without a state.
            assertTrue(openState(rows.get(i - 1)) <= openState(rows.get(i)));
        }
        // Town Square Parking shows no open state, so it ends last.
        assertEquals("Town Square Parking", text(rows.get(3), R.id.txtTitle));
        sortBy(activity, 3);
        assertEquals(byDistance, names(list, 4));
    }

    @Test
    public void openStateFollowsTheShopsHours() throws Exception {
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Search", "Fjordby", "activityname", "SearchResultActivity"));
        notNow();
        for (View row : rows((ListView) activity.findViewById(R.id.listResult), 4)) {
            String name = text(row, R.id.txtTitle);
            if (name.equals("Town Square Parking")) {
                assertEquals(3, openState(row));
            } else {
                // Maps each row name to the id the backend knows it by and compares the row with
                // that shop's is_closed. The check therefore follows the clock at run time, not a
                // fixed hour.
                Places place = place(name.equals("Fjord Café") ? "21" : name.equals("Harbour Books") ? "11" : "12");
                assertEquals(place.is_closed() ? 2 : 1, openState(row));
            }
        }
    }

    @Test
    public void distanceSortWithGpsOffOffersTheTurnOnSheet() throws Exception {
        // The permission is granted but GPS stays off, so the sheet offers to turn it on;
        // lyTurnOFF declines.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "category", "2", "activityname", "SearchResultActivity"));
        ShadowDialog.getLatestDialog().findViewById(R.id.lyTurnOFF).performClick();
        rows((ListView) activity.findViewById(R.id.listResult), 1);

        // Sorting by distance without GPS brings the turn-on sheet back, and linTurnON opens the
        // location settings.
        sortBy(activity, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.linTurnON).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rowActionsStartTheirIntents() throws Exception {
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Search", "Fjordby", "activityname", "SearchResultActivity"));
        notNow();
        List<View> rows = rows((ListView) activity.findViewById(R.id.listResult), 4);
        View books = rows.get(1);
        View knit = rows.get(2);
        Application app = RuntimeEnvironment.getApplication();

        // Call, web and Facebook intents are read from the application's shadow, while email and
        // directions are read from the activity's, since each is found where it was started.
        books.findViewById(R.id.imgcall).performClick();
        assertEquals("tel:33100011", shadowOf(app).getNextStartedActivity().getDataString());
        books.findViewById(R.id.imgweb).performClick();
        assertEquals("http://www.harbourbooks.example", shadowOf(app).getNextStartedActivity().getDataString());
        books.findViewById(R.id.imgemail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email goes through a chooser. The wrapped intent carries mailto data whose
        // scheme-specific part is the address.
        assertEquals("post@harbourbooks.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        books.findViewById(R.id.imgDirection).performClick();
        // The directions link uses the shop's coordinates.
        assertEquals("http://maps.google.com/maps?q=59.0540,10.0340", shadowOf(activity).getNextStartedActivity().getDataString());
        knit.findViewById(R.id.imgFbcat).performClick();
        assertEquals("http://nordicknit", shadowOf(app).getNextStartedActivity().getDataString());

        assertEquals(View.VISIBLE, books.findViewById(R.id.btnOffer).getVisibility());
        assertEquals("Offer", text(books, R.id.btnOffer));
        // Only the bookshop row shows the Offer button; the knit store's is invisible.
        assertEquals(View.INVISIBLE, knit.findViewById(R.id.btnOffer).getVisibility());
        assertEquals(View.GONE, knit.findViewById(R.id.imgweb).getVisibility());
        // The knit store has no web link and the bookshop has no Facebook link, so those buttons
        // are gone.
        assertEquals(View.GONE, books.findViewById(R.id.imgFbcat).getVisibility());
    }

    @Test
    public void permissionAnswerStoresThePositionAndReloadsWithDistances() throws Exception {
        devicePosition(59.0540, 10.0340);
        // Denying after devicePosition leaves GPS on but no permission, so the screen shows the
        // permission sheet, and linOK requests fine location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
                intent(SearchResultActivity.class, "category", "2", "activityname", "SearchResultActivity")).setup();
        SearchResultActivity activity = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.linOK).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The callback is invoked directly with a granted result, as if the system had answered
        // the request.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Pausing and resuming makes the screen load again, this time with distances from the
        // stored position.
        controller.pause().resume();
        View row = rows((ListView) activity.findViewById(R.id.listResult), 1).get(0);
        // The latitude 59.0540 is stored and read back as "59.054".
        assertEquals("59.054", new IOUtils(activity).getCurrentLat());
        assertEquals("0.32", text(row, R.id.txtDistance));
    }

    @Test
    public void mapOfTheListGetsTheStoredList() throws Exception {
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Category", "232", "activityname", "SearchResultActivity"));
        notNow();
        rows((ListView) activity.findViewById(R.id.listResult), 2);
        // Instead of putting the list in the intent, the map screen gets sharedpref_places and the
        // list is stored in IOUtils.
        activity.findViewById(R.id.linLocation).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("SearchResultActivity", map.getStringExtra("activityname"));
        assertTrue(map.getBooleanExtra("sharedpref_places", false));
        // Index 1 is the second of the category's two rows.
        assertEquals("Nordic Knit Store", new IOUtils(activity).getUserPlaces().get(1).getShop_name());
    }

    @Test
    public void favouritesOfTheUser() throws Exception {
        String token = TestAccounts.signIn().getToken();
        JsonObject mark = new JsonObject();
        mark.addProperty("shop_id", "12");
        // Marks shop 12 as a favourite through the backend before the screen opens.
        TestAccounts.api("POST", "favourites/mark?tenant_id=2", mark, token);
        SearchResultActivity activity = start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Favourite", "Favourite", "activityname", "Favourite"));
        assertEquals("Nordic Knit Store", names((ListView) activity.findViewById(R.id.listResult), 1).get(0));
        assertEquals("My Favourite", ((TextView) activity.findViewById(R.id.txtFavTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.footer).getVisibility());
        // The favourites list leaves fromWhere set, which is why storeTenant clears it.
        assertEquals("Favourite", IOUtils.fromWhere);
    }
}
