/*
 * Robolectric tests for the event detail screen, which is reached by tapping the first row of the
 * event list. openFirstEvent() captures the list's intent and builds the details from it, so the
 * extras the list passes are part of each test. The tests check the shown texts and description
 * HTML, the map pin, its info window, and the directions link its click starts. They also check
 * the calendar insert intent and the share action, both with no app to share to and with an app
 * registered for plain-text sends.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.map;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;

import com.bradetia.R;
import com.bradetia.TestCalendar;
import com.bradetia.Utils.IOUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {
    /** The details of the list's first event, started as its row starts them. */
    private static EventDetailsActivity openFirstEvent() throws Exception {
        EventSearchListActivity list = EventSearchListActivityTest.start("en");
        EventSearchListActivityTest.row(list, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
    }

    /**
     * Calendar.getInstance keeps the current seconds and milliseconds, because set() does not
     * clear them. Dividing by 60000 drops them, so comparisons work at minute precision. The month
     * is zero-based: Calendar.DECEMBER is 11.
     */
    private static long minutes(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis() / 60000;
    }

    @Test
    public void detailsShowTheEventAndItsPinLeadsTheWay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission, an enabled GPS provider and a stored current location together
        // make the pin's click route from that location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new IOUtils(app).setCurrentLoc("59.0600", "10.0200");
        EventDetailsActivity activity = openFirstEvent();

        View content = activity.findViewById(android.R.id.content);
        assertEquals("Christmas Market", text(content, R.id.txtTitle));
        assertEquals("Dec", text(content, R.id.txtMonth));
        assertEquals("19", text(content, R.id.txtDate));
        // The time text puts the date range and the hours on two lines, because the event runs
        // over two days.
        assertEquals("19 December 2026 - 20 December 2026\n10:00 - 17:00", text(content, R.id.txtTime));
        assertEquals("www.market.example", text(content, R.id.txtWebLink));
        assertEquals("facebook.example/fjordbymarket", text(content, R.id.txtFacebookLink));
        assertEquals("Market", text(content, R.id.txtCategory));
        assertEquals("Fjord Coffee", text(content, R.id.txtBrand));
        assertEquals("Torget 3256 Fjordby", text(content, R.id.txtAddress));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webDesc)).getLastLoadDataWithBaseURL().data.contains("Stalls, music"));

        GoogleMap map = map(activity);
        Marker pin = map.getMarkers().get(0);
        assertEquals(59.0536, pin.getPosition().latitude, 1e-9);
        assertEquals(10.0322, pin.getPosition().longitude, 1e-9);
        // The map's info window adapter builds the pin's view from the event name and address.
        View info = map.getInfoWindowAdapter().getInfoContents(pin);
        assertEquals("Christmas Market", text(info, R.id.txtName));
        assertEquals("Torget 3256 Fjordby", text(info, R.id.txtAddress));

        // Clicking the pin starts directions from the stored location to the event position, in
        // driving mode.
        map.getOnMarkerClickListener().onMarkerClick(pin);
        assertEquals("http://maps.google.com/maps?saddr=59.0600,10.0200&daddr=59.0536,10.0322&dirflg=d",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void addToCalendarAndShare() throws Exception {
        TestCalendar.install();
        // Calendar permissions are granted up front, so the calendar tap goes straight to the
        // insert intent instead of the explanation sheet that the list test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        EventDetailsActivity activity = openFirstEvent();

        activity.findViewById(R.id.imgCalender).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // Both ends are compared by minute: the event begins at 10:00 on 19 December and ends at
        // 17:00 on 20 December.
        assertEquals(minutes(2026, Calendar.DECEMBER, 19, 10, 0), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);
        assertEquals(minutes(2026, Calendar.DECEMBER, 20, 17, 0), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 60000);
        assertEquals("Christmas Market", insert.getStringExtra(CalendarContract.Events.TITLE));

        activity.findViewById(R.id.imgEventshare).performClick();
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://www.market.example/",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
        facebook.activityInfo.applicationInfo = new ApplicationInfo();
        facebook.activityInfo.applicationInfo.packageName = "com.facebook.katana";
        // Registers a handler in the com.facebook.katana package for ACTION_SEND of text/plain.
        // The share then targets that package directly, with the link as EXTRA_TEXT.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        activity.findViewById(R.id.imgEventshare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getComponent().getPackageName());
        assertEquals("https://www.market.example/", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
