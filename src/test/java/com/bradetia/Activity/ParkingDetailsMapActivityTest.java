/*
 * Tests the parking details screen, opened with a Places object that carries only a shop id. The
 * activity fetches everything else from TestBackend and fills in the header, map pin, opening
 * hours, fees, restrictions, contacts and the free or paid label. open() switches the GPS provider
 * on or off and waits until the header name appears, which shows the fetched details have been
 * bound. Place 33 is checked for its details and its dial, mail and directions intents. Place 32
 * shows the free label, and its mail, phone and fees rows are hidden.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.map;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParkingDetailsMapActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private IOUtils ioUtils;

    @Before
    public void storeTenant() {
        ioUtils = TestAccounts.withTenant();
        // The language setting is static in IOUtils. English keeps the day names and labels equal
        // to the strings asserted here.
        IOUtils.setShrSelectLanguage("en");
    }

    /** The details of a parking place as LocationActivity's info window starts them. */
    private ParkingDetailsMapActivity open(String shopId, boolean gps) throws Exception {
        // Switches the GPS provider for the activity. Directions start at the stored location
        // (saddr) only in the test that also has GPS on and the permission granted; otherwise they
        // use q= with the place alone.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // Gson reads this unquoted, single-quoted JSON because its fromJson parses leniently. Only
        // shop_id and business_type_id are set.
        Places places = new Gson().fromJson("{shop_id:'" + shopId + "',business_type_id:3}", Places.class);
        final ParkingDetailsMapActivity activity = Robolectric.buildActivity(ParkingDetailsMapActivity.class,
                new Intent(app, ParkingDetailsMapActivity.class).putExtra("places", places)).setup().get();
        // The header stays empty until the details reply is bound, so a non-empty name means the
        // screen is filled.
        TestBackend.waitFor(() -> text(activity, R.id.txtheadername).length() > 0);
        return activity;
    }

    private static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void detailsShowTheParkingPlace() throws Exception {
        ParkingDetailsMapActivity activity = open("33", false);

        assertEquals("Quay Car Park", text(activity, R.id.txtheadername));
        assertEquals("Kaiveien 2 3290 Stavern", text(activity, R.id.txtAddress));
        GoogleMap map = map(activity);
        Marker pin = map.getMarkers().get(0);
        assertEquals("Quay Car Park", pin.getTitle());
        // The pin uses the parking_pin resource rather than the default marker.
        assertEquals(BitmapDescriptorFactory.fromResource(R.mipmap.parking_pin), pin.getOptions().getIcon());
        // 58.9978 is the same latitude that appears as the destination in the directions URL of
        // the next test.
        assertEquals(58.9978, map.getCamera().bounds.northeast.latitude, 1e-9);
        String today = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        // The time row is today's short English day name, four spaces, then the hours. Hours of
        // 00:00-24:00 keep "Open now" true whenever the test runs.
        assertEquals(today + "    00:00-24:00", text(activity, R.id.txtTime));
        assertEquals("Open now", text(activity, R.id.txtStatus));
        assertEquals(View.VISIBLE, visibility(activity, R.id.txtStatus));
        // Fees are loaded with loadData and details with loadDataWithBaseURL, so each is read from
        // its own shadow record.
        assertEquals("<p>20 kr per hour</p>", shadowOf((WebView) activity.findViewById(R.id.txtFeesDetails)).getLastLoadData().data);
        assertEquals("Height restrictions 2.2 m", text(activity, R.id.txtHeightRestriction));
        assertEquals("Number of spaces 80", text(activity, R.id.txtNumberOfSpaces));
        assertEquals("33100033", text(activity, R.id.txtPhone));
        assertEquals("quay@parking.example", text(activity, R.id.txtEmail));
        assertEquals("Paid", text(activity, R.id.txtFree));
        // Paid is shown in red; the free place in the last test is shown in blue.
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.txtFree)).getCurrentTextColor());
        assertEquals("<p>Covered car park at the quay.</p>", shadowOf((WebView) activity.findViewById(R.id.txtDetails)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void hoursPhonesMailAndDirections() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The stored current location becomes saddr in the directions URL below.
        ioUtils.setCurrentLoc("59.0600", "10.0200");
        ParkingDetailsMapActivity activity = open("33", true);

        activity.findViewById(R.id.txtTime).performClick();
        // Tapping the time hides the status line and shows the day list.
        assertEquals(View.GONE, visibility(activity, R.id.linearOpeningStatus));
        RecyclerView days = (RecyclerView) activity.findViewById(R.id.names_list_view);
        // measure(0, 0) passes UNSPECIFIED in both directions. The fixed layout then creates the
        // day rows as children.
        days.measure(0, 0);
        days.layout(0, 0, 1000, 2000);
        assertEquals(7, days.getAdapter().getItemCount());
        // Tapping a day brings the status line back while the second status line stays hidden.
        days.getChildAt(0).findViewById(R.id.text_container).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.linearOpeningStatus));
        assertEquals(View.GONE, visibility(activity, R.id.linearOpeningStatus1));

        assertEquals(View.VISIBLE, visibility(activity, R.id.imgphone));
        assertEquals("99100033", text(activity, R.id.txtTelePhoneno));
        activity.findViewById(R.id.imgphone).performClick();
        activity.findViewById(R.id.imgphone).performClick();
        // After two taps on the phone icon, the telephone row is hidden.
        assertEquals(View.GONE, visibility(activity, R.id.linearTelephone));

        activity.findViewById(R.id.txtPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:33100033", dial.getDataString());
        activity.findViewById(R.id.txtEmail).performClick();
        // The mail intent is wrapped in a chooser. The SENDTO intent itself is the chooser's
        // EXTRA_INTENT, and the address is its data URI's scheme-specific part.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("quay@parking.example", mail.getData().getSchemeSpecificPart());
        activity.findViewById(R.id.imgDirection).performClick();
        // Directions run from the stored 59.0600,10.0200 to the place at 58.9978,10.0475.
        assertEquals("http://maps.google.com/maps?saddr=59.0600,10.0200&daddr=58.9978,10.0475&dirflg=d",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void freeParkingWithoutMailHidesTheMailRow() throws Exception {
        ParkingDetailsMapActivity activity = open("32", false);

        assertEquals("Free", text(activity, R.id.txtFree));
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.txtFree)).getCurrentTextColor());
        assertEquals("beachroadparking", text(activity, R.id.txtFb));
        assertEquals(View.GONE, visibility(activity, R.id.txtEmail));
        // This place has no mail, and its phone and fees rows are hidden as well.
        assertEquals(View.GONE, visibility(activity, R.id.linearphone));
        assertEquals(View.GONE, visibility(activity, R.id.linearfees));

        activity.findViewById(R.id.imgDirection).performClick();
        // With GPS off, the maps URL only marks the place with q=latitude,longitude.
        assertEquals("http://maps.google.com/maps?q=58.9990,10.0440", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
