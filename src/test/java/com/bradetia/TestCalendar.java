// Stand-in for the device's calendar provider (a host): keeps the events inserted into it and answers the instance search.
package com.bradetia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Calendar provider for tests. Its events live only in this instance's list, and nothing is stored
 * anywhere else.
 */
public class TestCalendar extends ContentProvider {
    /**
     * An event's id is its position in this list plus one. insert returns that id, and query
     * reports it.
     */
    private final List<ContentValues> events = new ArrayList<>();

    /** Stands a calendar in for CalendarContract's authority; per test, as Robolectric resets the registration. */
    public static void install() {
        Robolectric.setupContentProvider(TestCalendar.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied so that later changes made by the caller do not alter the stored
        // event.
        events.add(new ContentValues(values));
        // The size after the add is the new event's id, so the first insert yields id 1. This
        // matches the i + 1 that query reports.
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, events.size());
    }

    /** instances/search/begin/end/query: the events whose title holds the query and that overlap begin..end. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        // Segments 2, 3 and 4 are begin, end and the search text. Segments 0 and 1 are "instances"
        // and "search".
        long begin = Long.parseLong(path.get(2));
        long end = Long.parseLong(path.get(3));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < events.size(); i++) {
            ContentValues event = events.get(i);
            // The title match ignores case. The overlap test is strict, so an event from 10 to 20
            // is not found in a 20..30 window, because its end of 20 is not greater than 20.
            if (event.getAsString(CalendarContract.Events.TITLE).toLowerCase().contains(path.get(4).toLowerCase())
                    && event.getAsLong(CalendarContract.Events.DTSTART) < end && event.getAsLong(CalendarContract.Events.DTEND) > begin) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // BEGIN and END are answered from the event's start and end. Every other
                    // requested column gets the event's id.
                    row[c] = projection[c].equals(CalendarContract.Instances.BEGIN) ? event.get(CalendarContract.Events.DTSTART)
                            : projection[c].equals(CalendarContract.Instances.END) ? event.get(CalendarContract.Events.DTEND) : i + 1;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is answered for any Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
