/*
 * Robolectric tests for the trail detail screen: its texts, its HTML description pages, the image
 * pager and gallery, and the GPX route that is downloaded, stored, parsed and drawn. They also
 * cover the parking map, the directions link, and the behaviour with no network. trail() opens a
 * trail the way a trail card does and waits until the trail name is filled in. It returns the
 * controller so that tests can pause and resume the screen to force a reload. Tests then click
 * buttons, capture the intents that start, and build the next screen from the same intent.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.map;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EZhikeTrailDetailActivityTest {

    /**
     * Runs before each test and constructs IOUtils against the application. It also grants the
     * storage permissions that the screen needs to keep the downloaded GPX file under external
     * storage.
     */
    @Before
    public void bindPreferences() {
        new IOUtils(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens a trail as the trail cards do, and waits for its details. */
    private static ActivityController<EZhikeTrailDetailActivity> trail(String id) throws Exception {
        // The trail card's extras: "activityName" set to "browse" and the trail id under
        // "trail_id".
        ActivityController<EZhikeTrailDetailActivity> controller = Robolectric.buildActivity(EZhikeTrailDetailActivity.class,
                new Intent().putExtra("activityName", "browse").putExtra("trail_id", id)).setup();
        EZhikeTrailDetailActivity activity = controller.get();
        // A non-empty trail name is the signal that the details have loaded. The layout that
        // follows gives the pager and icon rows their children.
        TestBackend.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.trailName).length() > 0);
        lay(activity.getWindow().getDecorView());
        return controller;
    }

    /**
     * Measures and lays out a root at exactly 720 by 1280 pixels so that child views such as pager
     * pages exist for getChildAt and for clicks.
     */
    private static void lay(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * Returns the HTML last passed to the WebView's loadDataWithBaseURL. The cast fails if the
     * view is not a WebView.
     */
    private static String page(View view) {
        return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void trailDetailsShowTheTrail() throws Exception {
        ActivityController<EZhikeTrailDetailActivity> controller = trail("71");
        EZhikeTrailDetailActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        assertEquals("Harbour Loop", text(root, R.id.txtheadername));
        assertEquals("Distance 3.2", text(root, R.id.distanceDetail));
        assertEquals("Elevation 40", text(root, R.id.elevationDetail));
        assertEquals("Ideal for Families, Strollers.", text(root, R.id.idealFor));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.facilityIcons)).getChildCount());
        assertTrue(page(activity.findViewById(R.id.txtDescription)).contains("An easy loop round the harbour."));
        String detailed = page(activity.findViewById(R.id.detailedWebView));
        assertTrue(detailed.contains("<LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/>"));
        assertEquals("file:///android_asset/", shadowOf((WebView) activity.findViewById(R.id.detailedWebView)).getLastLoadDataWithBaseURL().baseUrl);
        try (InputStream css = activity.getAssets().open("style.css")) {
            assertTrue(css.read() > 0);
        }

        // "More info" reveals the detailed page and hides its own button.
        activity.findViewById(R.id.moreInfo).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detailedWebView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.moreInfo).getVisibility());

        ViewPager pager = activity.findViewById(R.id.trailDetailImagesPager);
        // Two images give two pager pages and two indicator dots. Each arrow moves the pager by
        // one page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.trailDetailCircleIndicator)).getChildCount());
        activity.findViewById(R.id.rightArrow).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.leftArrow).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Back on the screen (e.g. from the gallery) the details load again and read the same.
        activity.<android.widget.TextView>findViewById(R.id.trailName).setText("");
        controller.pause().resume();
        TestBackend.waitFor(() -> text(root, R.id.trailName).length() > 0);
        assertEquals("Distance 3.2", text(root, R.id.distanceDetail));
        assertEquals("Ideal for Families, Strollers.", text(root, R.id.idealFor));
    }

    @Test
    public void galleryOpensOnTheTappedImage() throws Exception {
        EZhikeTrailDetailActivity activity = trail("71").get();
        ViewPager pager = activity.findViewById(R.id.trailDetailImagesPager);
        // Tapping the second page starts the gallery with that page's index under "pos". The
        // gallery opens on that image and shows the trail name as the caption.
        pager.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EZhikeGalleryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("pos", -1));

        EZhikeGalleryActivity gallery = Robolectric.buildActivity(EZhikeGalleryActivity.class, open).setup().get();
        lay(gallery.getWindow().getDecorView());
        ViewPager images = gallery.findViewById(R.id.galleryViewPager);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
        assertEquals("Harbour Loop", text(images.getChildAt(1), R.id.txtCaption));
    }

    @Test
    public void gpxRouteIsDownloadedKeptAndDrawn() throws Exception {
        EZhikeTrailDetailActivity activity = trail("71").get();
        // gpxPoints is read directly from the screen. Eight points mean the route was downloaded
        // and parsed, and the file is kept as GPXFiles/harbour_loop.gpx under external storage.
        TestBackend.waitFor(() -> activity.gpxPoints.size() == 8);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "GPXFiles/harbour_loop.gpx").isFile());
        // The route button passes the trail name. The route map built from that intent draws one
        // polyline with all eight points.
        activity.findViewById(R.id.trailRoute).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("Harbour Loop", route.getStringExtra("name"));

        EZHikeViewInMapActivity screen = Robolectric.buildActivity(EZHikeViewInMapActivity.class, route).setup().get();
        GoogleMap map = map(screen);
        assertEquals(8, map.getPolylines().get(0).getPoints().size());
        assertEquals(10.0405, map.getPolylines().get(0).getPoints().get(1).longitude, 1e-9);

        EZhikeTrailDetailActivity none = trail("72").get();
        // The second trail leaves the route button disabled.
        assertFalse(none.findViewById(R.id.trailRoute).isEnabled());
    }

    @Test
    public void gpxParsingTakesEveryTrackAndSegmentInOrder() throws Exception {
        EZhikeTrailDetailActivity activity = trail("71").get();
        // Waits for the screen's own parse to finish first, so that it cannot overwrite the points
        // of the files parsed below.
        TestBackend.waitFor(() -> activity.gpxPoints.size() == 8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "route.gpx");
        try (FileWriter out = new FileWriter(file)) {
            // Two tracks, the first with two segments. The points are taken in document order:
            // (1,2), (3,4), (5,6). Index 2 therefore has latitude 5.
            out.write("<gpx><trk><trkseg><trkpt lat=\"1\" lon=\"2\"/></trkseg><trkseg><trkpt lat=\"3\" lon=\"4\"/></trkseg></trk>"
                    + "<trk><trkseg><trkpt lat=\"5\" lon=\"6\"/></trkseg></trk></gpx>");
        }
        activity.parseGPX(file);
        assertEquals(3, activity.gpxPoints.size());
        assertEquals(5, activity.gpxPoints.get(2).latitude, 1e-9);
        assertTrue(activity.findViewById(R.id.trailRoute).isEnabled());

        try (FileWriter out = new FileWriter(file)) {
            // A file whose only segment is empty yields no points and disables the route button.
            // The list is replaced on each parse, not appended to, and the button follows the
            // point count.
            out.write("<gpx><trk><trkseg/></trk></gpx>");
        }
        activity.parseGPX(file);
        assertEquals(0, activity.gpxPoints.size());
        assertFalse(activity.findViewById(R.id.trailRoute).isEnabled());
    }

    @Test
    public void parkingsShowWithTheTrailStart() throws Exception {
        ActivityController<EZhikeTrailDetailActivity> controller = trail("71");
        EZhikeTrailDetailActivity activity = controller.get();
        // Back on the screen (e.g. from the gallery) the details load again; each tap shows the start and parkings once.
        activity.<android.widget.TextView>findViewById(R.id.trailName).setText("");
        // Reloads once and then taps twice. Each parking map must still hold exactly two markers,
        // the trail start and then one parking, so neither the reload nor a repeated tap adds
        // markers.
        controller.pause().resume();
        TestBackend.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.trailName).length() > 0);
        for (int tap = 0; tap < 2; tap++) {
            // clickForStart clicks the view and returns the intent that the click starts.
            Intent parkings = clickForStart(activity, R.id.imgParking);
            assertEquals(EZHikeParkingActivity.class.getName(), parkings.getComponent().getClassName());

            GoogleMap map = map(Robolectric.buildActivity(EZHikeParkingActivity.class, parkings).setup().get());
            assertEquals(2, map.getMarkers().size());
            assertEquals("Harbour Loop", map.getMarkers().get(0).getTitle());
            assertEquals(59.0519, map.getMarkers().get(0).getPosition().latitude, 1e-9);
            assertEquals("Quay car park", map.getMarkers().get(1).getTitle());
            assertEquals("Brygga 1", map.getMarkers().get(1).getSnippet());
        }
    }

    @Test
    public void directionsRouteFromThePositionWithGpsElseTheStart() throws Exception {
        // With a stored current location and GPS enabled, directions route from that location
        // (saddr) to the trail start (daddr) in driving mode.
        new IOUtils(RuntimeEnvironment.getApplication()).setCurrentLoc("59.04", "10.02");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        EZhikeTrailDetailActivity activity = trail("71").get();
        activity.findViewById(R.id.getDirections).performClick();
        assertEquals("https://maps.google.com/maps?saddr=59.04,10.02&daddr=59.0519,10.0377&dirflg=d",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With GPS off, the link only queries the trail start.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        EZhikeTrailDetailActivity noGps = trail("71").get();
        noGps.findViewById(R.id.getDirections).performClick();
        assertEquals("https://maps.google.com/maps?q=59.0519,10.0377", shadowOf(noGps).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTrailIgnoresRouteAndDirectionTaps() throws Exception {
        // No active network. The screen is built without waiting for details, and neither the
        // directions button nor the route button starts anything.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EZhikeTrailDetailActivity activity = Robolectric.buildActivity(EZhikeTrailDetailActivity.class,
                new Intent().putExtra("activityName", "browse").putExtra("trail_id", "71")).setup().get();
        activity.findViewById(R.id.getDirections).performClick();
        activity.findViewById(R.id.trailRoute).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
