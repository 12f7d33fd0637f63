/*
 * Robolectric tests for the event list screen: how rows show day, month, time and location;
 * keyword search in the chosen language, clearing it, and the empty and no-match cases; the
 * permission flow behind a row's calendar button; and the insert intents it builds, including an
 * event that is already there and an all-day event. start(), waitForRows() and row() are
 * package-visible because EventDetailsActivityTest uses them to reach the details screen.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.TestCalendar;
import com.bradetia.Utils.IOUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventSearchListActivityTest {
    /** The events screen as Home's tile and drawer start it, once the server's list is shown. */
    static EventSearchListActivity start(String language) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestAccounts.withTenant();
        IOUtils.setShrSelectLanguage(language);
        EventSearchListActivity activity = Robolectric.buildActivity(EventSearchListActivity.class,
                new Intent(app, EventSearchListActivity.class)).setup().get();
        waitForRows(activity, 10);
        return activity;
    }

    /**
     * The check on the child count matters because ListView rows exist only once laid out. row()
     * reads laid-out children, so a position matches an item only while the first item is at the
     * top.
     */
    static void waitForRows(Activity activity, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listResult);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0);
    }

    static View row(Activity activity, int position) {
        return ((ListView) activity.findViewById(R.id.listResult)).getChildAt(position);
    }

    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Keeps the current seconds and milliseconds, as Calendar.getInstance does. Callers divide by
     * 60000 when they compare against intent times.
     */
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void listShowsTheEventsWithDayMonthAndTime() throws Exception {
        EventSearchListActivity activity = start("en");
        View market = row(activity, 0);
        assertEquals("Christmas Market", text(market, R.id.txtTitle));
        assertEquals("Dec", text(market, R.id.txtMonth));
        assertEquals("19", text(market, R.id.txtDate));
        assertEquals("10:00 - 17:00", text(market, R.id.txtTime));
        assertEquals("Torget 3256 Fjordby", text(market, R.id.txtLocation));
        // The list shows the description's HTML as raw text.
        assertEquals("<p>Stalls, music and food on the square.</p>", text(market, R.id.txtDesc));
        assertEquals("Jan", text(row(activity, 1), R.id.txtMonth));
        assertEquals("01", text(row(activity, 1), R.id.txtDate));
        // The third event hides its time. It is the one that the calendar test inserts as all-day.
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.txtTime).getVisibility());
    }

    @Test
    public void searchInTheLanguageClearAndEmptyKeyword() throws Exception {
        // With "nb", the search matches a Norwegian title and the list shows Norwegian titles.
        // Clearing reloads the ten events and shows the first row's time again.
        EventSearchListActivity activity = start("nb");
        EditText search = (EditText) activity.findViewById(R.id.edtSearch);
        search.setText("vintertur");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(activity, 1);
        assertEquals("Vintertur", text(row(activity, 0), R.id.txtTitle));

        activity.findViewById(R.id.imgSearch).performClick();
        waitForRows(activity, 10);
        assertEquals("", search.getText().toString());
        assertEquals("Julemarked", text(row(activity, 0), R.id.txtTitle));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.txtTime).getVisibility());

        // After clearing, an empty search shows an alert and does not run a query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter keyword for search", alert());

        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no matches shows a "Result not found" toast. Clearing still reloads the
        // full list.
        TestBackend.waitFor(() -> "Result not found".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.imgSearch).performClick();
        waitForRows(activity, 10);
    }

    @Test
    public void calendarButtonExplainsAndRequestsThePermission() throws Exception {
        TestCalendar.install();
        EventSearchListActivity activity = start("en");
        // Without calendar permissions, the tap shows an explanation sheet. Its OK closes the
        // sheet and requests read and write calendar access with code 110.
        row(activity, 0).findViewById(R.id.imgCalender).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.linOK).performClick();
        assertFalse(sheet.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(110, request.requestCode);
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_CALENDAR, request.requestedPermissions[1]);

        // Robolectric does not answer the request itself. The test grants the permissions in the
        // shadow first, so later permission checks pass, then reports the grant to the screen,
        // which goes on to the insert.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(110, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void calendarInsertTimesAllDayAndEventAlreadyThere() throws Exception {
        TestCalendar.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Stores an event with the first row's title and its times on 19 December. Tapping that
        // row then shows "Event already exist" and starts nothing.
        ContentValues existing = new ContentValues();
        existing.put(CalendarContract.Events.TITLE, "Christmas Market");
        existing.put(CalendarContract.Events.DTSTART, millis(2026, Calendar.DECEMBER, 19, 10, 0));
        existing.put(CalendarContract.Events.DTEND, millis(2026, Calendar.DECEMBER, 19, 17, 0));
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, existing);
        EventSearchListActivity activity = start("en");

        row(activity, 0).findViewById(R.id.imgCalender).performClick();
        assertEquals("Event already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        row(activity, 1).findViewById(R.id.imgCalender).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        // The insert uses the event MIME type. Times are compared by minute, and the description
        // is trimmed before comparison.
        assertEquals("vnd.android.cursor.item/event", insert.getType());
        assertEquals(millis(2027, Calendar.JANUARY, 1, 18, 0) / 60000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);
        assertEquals(millis(2027, Calendar.JANUARY, 1, 20, 0) / 60000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 60000);
        assertEquals("New Year Concert", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("The town band plays in the church.", insert.getStringExtra(CalendarContract.Events.DESCRIPTION).trim());
        assertEquals("Kirkegata 5", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));

        row(activity, 2).findViewById(R.id.imgCalender).performClick();
        Intent allDay = shadowOf(activity).getNextStartedActivity();
        // The third event is inserted as all-day. Only its date is checked: 16 January 2027.
        assertTrue(allDay.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        Calendar begin = at(allDay.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(2027, begin.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, begin.get(Calendar.MONTH));
        assertEquals(16, begin.get(Calendar.DAY_OF_MONTH));
    }
}
