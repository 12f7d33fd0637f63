/*
 * Drives LocationActivity under Robolectric and checks the map it draws: which pins appear and
 * with which icons, how the camera is fitted, what a tapped pin's info window shows, and which
 * screen a window click opens. Each test sets some state before building the activity: the tenant
 * centre, the GPS provider, a simulated fix, the static IOUtils flags or the intent extras.
 * Permission answers are replayed through onRequestPermissionsResult. Results that come from the
 * test backend, or that arrive later, are polled with TestBackend.waitFor.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.map;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Places;
import com.bradetia.pojo.TenantData;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * IOUtils returned by TestAccounts.withTenant; tests read the stored current position through
     * it, and it is replaced each time tenantCentre runs again.
     */
    private IOUtils ioUtils;

    /**
     * Runs before each test with a default centre of 59.0533, 10.0352; tests that need another
     * centre call tenantCentre again.
     */
    @Before
    public void storeTenant() {
        tenantCentre("59.0533", "10.0352");
    }

    /**
     * Builds a TenantData holding only the centre coordinates, as strings, and stores it through
     * TestAccounts.withTenant.
     */
    private void tenantCentre(String lat, String lon) {
        TenantData tenant = new TenantData();
        tenant.setTenant_center_lattitude(lat);
        tenant.setTenant_center_longitude(lon);
        ioUtils = TestAccounts.withTenant(tenant);
    }

    /**
     * Switches the GPS provider on the shadow LocationManager, so the activity sees GPS as on or
     * off without a device.
     */
    private void gps(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** The drawer's "Parking" intent (HomePageActivity_Asker with no parking list). */
    private ActivityController<LocationActivity> fromDrawer() {
        // setup() runs create, start and resume, so any dialog the activity shows on start is
        // already open when this returns.
        Intent intent = new Intent(app, LocationActivity.class).putExtra("activityname", "HomePageActivity_Asker");
        return Robolectric.buildActivity(LocationActivity.class, intent).setup();
    }

    /** Taps a pin as the map does: marker listener, then the window the adapter builds. */
    static View tap(GoogleMap map, Marker marker) {
        // The click listener runs before the window is built, as it would on a device, so whatever
        // it sets is in place for the adapter.
        map.getOnMarkerClickListener().onMarkerClick(marker);
        View window = map.getInfoWindowAdapter().getInfoWindow(marker);
        // Follows the Maps InfoWindowAdapter contract, where getInfoContents is only used when
        // getInfoWindow returns null.
        return window != null ? window : map.getInfoWindowAdapter().getInfoContents(marker);
    }

    /**
     * Returns the first pin whose title matches; a missing title fails the test with an
     * AssertionError that names it.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no pin " + title);
    }

    /**
     * Gson parses the compact single-quoted JSON leniently, and fields a fixture leaves out keep
     * their defaults.
     */
    private static Places place(String json) {
        return new Gson().fromJson(json, Places.class);
    }

    /**
     * Five places are passed under category 1, but only three pins are expected: 'Nowhere' at 0.0,
     * 0.0 and 'Unknown type' with business type 7 get none, and type 5 gets a pin with no custom
     * icon.
     */
    @Test
    public void mapSearchListShowsPinsByTypeAndFitsTheCamera() throws Exception {
        IOUtils.setGpsPermissionStatus(true);
        IOUtils.setSearchParkingApi(true);
        ArrayList<Places> list = new ArrayList<>();
        list.add(place("{shop_id:'11',business_type_id:1,shop_name:'Harbour Books',shop_lattitude:'59.0540',shop_longitude:'10.0340',"
                + "shop_address:'Storgata 1',zipcode:'3256',city:'Fjordby',show_shop_status:true,is_closed:true}"));
        list.add(place("{shop_id:'21',business_type_id:2,shop_name:'Fjord Café',shop_lattitude:'59.0519',shop_longitude:'10.0377'}"));
        list.add(place("{shop_id:'41',business_type_id:5,shop_name:'Museum',shop_lattitude:'59.0600',shop_longitude:'10.0200'}"));
        list.add(place("{shop_id:'42',business_type_id:1,shop_name:'Nowhere',shop_lattitude:'0.0',shop_longitude:'0.0'}"));
        list.add(place("{shop_id:'43',business_type_id:7,shop_name:'Unknown type',shop_lattitude:'59.1',shop_longitude:'10.1'}"));
        Intent intent = new Intent(app, LocationActivity.class).putExtra("activityname", "HomePageActivity_Asker")
                .putExtra("placesArrayList", list).putExtra("category", "1");
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        GoogleMap map = map(activity);

        assertEquals(3, map.getMarkers().size());
        assertEquals(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin), marker(map, "Harbour Books").getOptions().getIcon());
        assertEquals(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin), marker(map, "Fjord Café").getOptions().getIcon());
        assertEquals(null, marker(map, "Museum").getOptions().getIcon());
        // The bounds span the drawn pins: latitudes 59.0540, 59.0519 and 59.0600 give 59.0519 to
        // 59.0600, and longitudes 10.0340, 10.0377 and 10.0200 give 10.0200 to 10.0377.
        CameraUpdate camera = map.getCamera();
        assertEquals(59.0519, camera.bounds.southwest.latitude, 1e-9);
        assertEquals(10.0200, camera.bounds.southwest.longitude, 1e-9);
        assertEquals(59.0600, camera.bounds.northeast.latitude, 1e-9);
        assertEquals(10.0377, camera.bounds.northeast.longitude, 1e-9);

        // Harbour Books has show_shop_status and is_closed set, so its status reads '  Closed now'
        // with two leading spaces; the address joins street, zipcode and city with spaces, and the
        // free/paid text is empty for a shop.
        View window = tap(map, marker(map, "Harbour Books"));
        assertEquals("Harbour Books", text(window, R.id.txtName));
        assertEquals("Storgata 1 3256 Fjordby", text(window, R.id.txtAddress));
        assertEquals("", text(window, R.id.txtFree));
        assertEquals("  Closed now", text(window, R.id.txtStatus));
        // A shop window click opens SearchResultDetails with the Places under the 'shop' extra;
        // parking uses a different target and key below.
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker(map, "Harbour Books"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultDetails.class.getName(), started.getComponent().getClassName());
        assertEquals("11", ((Places) started.getSerializableExtra("shop")).getShop_id());
    }

    /**
     * No place list is passed; the 'Turn on GPS' dialog is already showing after setup, and the
     * three parking pins appear only after 'Not now' is pressed.
     */
    @Test
    public void drawerParkingAfterNotNowShowsTheTownsParkingAndOpensItsDetails() throws Exception {
        LocationActivity activity = fromDrawer().get();
        GoogleMap map = map(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Turn on GPS", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txt_terms_condition_title));

        // 'Not now' sets the five stored flags checked below; the pins arrive later, so the test
        // waits for the marker count.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyNotNow).performClick();
        assertTrue(IOUtils.getGpsPermissionStatus());
        assertTrue(IOUtils.getGpsPermissionStatusDontAllow());
        assertTrue(IOUtils.getParkingApiDontAllow());
        assertTrue(IOUtils.getSearchParkingApi());
        assertFalse(IOUtils.getGpsPermissionStatusNeverAsk());
        TestBackend.waitFor(() -> map.getMarkers().size() == 3);

        assertEquals("Parking", ((TextView) activity.findViewById(R.id.txtheadernamegallery)).getText().toString());
        Marker square = marker(map, "Town Square Parking");
        assertEquals(BitmapDescriptorFactory.fromResource(R.mipmap.parking_pin), square.getOptions().getIcon());
        // The camera is awaited on its own, because the marker count alone does not show that it
        // has been set.
        TestBackend.waitFor(() -> map.getCamera() != null);
        assertEquals(58.9978, map.getCamera().bounds.southwest.latitude, 1e-9);
        assertEquals(59.0536, map.getCamera().bounds.northeast.latitude, 1e-9);

        // Beach Road Parking shows 'Free' and '  Open now'; Town Square Parking shows 'Paid', and
        // its status view is hidden rather than left empty.
        View beach = tap(map, marker(map, "Beach Road Parking"));
        assertEquals("Free", text(beach, R.id.txtFree));
        assertEquals("  Open now", text(beach, R.id.txtStatus));
        View window = tap(map, square);
        assertEquals("Town Square Parking", text(window, R.id.txtName));
        assertEquals("Torget 1 3256 Fjordby", text(window, R.id.txtAddress));
        assertEquals("Paid", text(window, R.id.txtFree));
        assertEquals(View.GONE, window.findViewById(R.id.txtStatus).getVisibility());

        // A parking window click opens ParkingDetailsMapActivity with the Places under 'places',
        // not 'shop'.
        map.getOnInfoWindowClickListener().onInfoWindowClick(square);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingDetailsMapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("31", ((Places) started.getSerializableExtra("places")).getShop_id());
    }

    /**
     * The centre is moved to 62.0, 6.0, for which no parking pins are expected, and a GPS fix at
     * 59.0611, 10.0222 is simulated before the activity starts.
     */
    @Test
    public void grantStoresThePositionAndNoParkingNearbyCentresOnIt() throws Exception {
        tenantCentre("62.0", "6.0");
        gps(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.0611);
        fix.setLongitude(10.0222);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ActivityController<LocationActivity> controller = fromDrawer();
        LocationActivity activity = controller.get();
        GoogleMap map = map(activity);

        // OK on the GPS dialog requests ACCESS_FINE_LOCATION; the grant is replayed between pause
        // and resume, the order a system permission dialog produces on a device.
        ShadowDialog.getLatestDialog().findViewById(R.id.linOK).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause();
        activity.onRequestPermissionsResult(LocationActivity.REQUEST_ID_MULTIPLE_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // After the grant, ParkingApiDontAllow is true and GpsPermissionStatusDontAllow is false;
        // the fix is stored as strings through ioUtils and appears asynchronously.
        assertTrue(IOUtils.getParkingApiDontAllow());
        assertFalse(IOUtils.getGpsPermissionStatusDontAllow());
        TestBackend.waitFor(() -> "59.0611".equals(ioUtils.getCurrentLat()));
        assertEquals("10.0222", ioUtils.getCurrentLon());

        // With no pins, the expected bounds reach the fix, whose coordinates form the northeast
        // corner.
        TestBackend.waitFor(() -> map.getCamera() != null);
        assertEquals(0, map.getMarkers().size());
        assertEquals(59.0611, map.getCamera().bounds.northeast.latitude, 1e-9);
        assertEquals(10.0222, map.getCamera().bounds.northeast.longitude, 1e-9);
    }

    /**
     * GPS is off and the permission is denied, so there is no position and no parking near 62.0,
     * 6.0.
     */
    @Test
    public void denialWithGpsOffAndNoParkingNearbyGoesToTheDefaultPoint() throws Exception {
        tenantCentre("62.0", "6.0");
        gps(false);
        LocationActivity activity = fromDrawer().get();
        GoogleMap map = map(activity);

        ShadowDialog.getLatestDialog().findViewById(R.id.linOK).performClick();
        // The denial is replayed without a pause/resume cycle; it leaves GpsPermissionStatus and
        // NeverAsk true and ParkingApiDontAllow false.
        activity.onRequestPermissionsResult(LocationActivity.REQUEST_ID_MULTIPLE_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(IOUtils.getGpsPermissionStatus());
        assertTrue(IOUtils.getGpsPermissionStatusNeverAsk());
        assertFalse(IOUtils.getParkingApiDontAllow());

        // The camera then targets the fixed point 63.9681, 10.2210 at exactly zoom 10, which does
        // not follow the tenant centre.
        TestBackend.waitFor(() -> map.getCamera() != null);
        assertEquals(0, map.getMarkers().size());
        assertEquals(63.9681, map.getCamera().target.latitude, 1e-9);
        assertEquals(10.2210, map.getCamera().target.longitude, 1e-9);
        assertEquals(10f, map.getCamera().zoom, 0f);
    }

    /**
     * The list comes from SearchResultActivity with two shops while GPS is on with a fix, so both
     * the list and the location path run before the extra resumes.
     */
    @Test
    public void resumingDoesNotDrawTheListAgain() throws Exception {
        gps(true);
        IOUtils.setSearchParkingApi(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.0611);
        fix.setLongitude(10.0222);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ArrayList<Places> list = new ArrayList<>();
        list.add(place("{shop_id:'11',business_type_id:1,shop_name:'Harbour Books',shop_lattitude:'59.0540',shop_longitude:'10.0340'}"));
        list.add(place("{shop_id:'21',business_type_id:2,shop_name:'Fjord Café',shop_lattitude:'59.0519',shop_longitude:'10.0377'}"));
        Intent intent = new Intent(app, LocationActivity.class).putExtra("activityname", "SearchResultActivity")
                .putExtra("placesArrayList", list).putExtra("category", "1");
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class, intent).setup();
        LocationActivity activity = controller.get();
        GoogleMap map = map(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.linOK).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause();
        activity.onRequestPermissionsResult(LocationActivity.REQUEST_ID_MULTIPLE_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        TestBackend.waitFor(() -> "59.0611".equals(ioUtils.getCurrentLat()));

        // Two more pause/resume cycles follow; if resuming redrew the list, the count would grow
        // past the two places passed in.
        controller.pause().resume();
        controller.pause().resume();

        assertEquals(2, map.getMarkers().size());
    }
}
