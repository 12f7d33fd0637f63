/*
 * Builds SafeParcel byte streams by hand and checks that each Places creator rebuilds its object
 * from them. begin and end bracket a field whose size is not known in advance: begin writes a
 * header flagged with 0xFFFF plus a zero placeholder, and end goes back to patch the byte count
 * in. writeInt instead packs a fixed size of 4 into the header itself. Each test opens the object
 * with OBJECT_HEADER and writes its fields, some out of order or not read by the type. finish then
 * patches the object's size and rewinds, so createFromParcel reads from position 0.
 */
package com.google.android.gms.location.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Each reader rebuilds its type from SafeParcel fields written by hand, skipping an unknown field. */
@RunWith(RobolectricTestRunner.class)
public class PlacesParcelReadersTest {

    /**
     * Passed to begin as the id of the enclosing object header, whose size finish patches in last.
     */
    private static final int OBJECT_HEADER = 20293;

    /** Writes a header whose size follows as its own int, to be filled in by end(). */
    private static int begin(Parcel parcel, int id) {
        // All 16 high bits set tell the reader that the size is the next int rather than packed
        // here; end later overwrites the zero placeholder written below.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        // The returned position is where the field's body starts, so end can measure from it and
        // find the placeholder 4 bytes before it.
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Example: writeIntList with 34 and 1013 writes 3 ints after begin, so end - start is 12,
        // and 12 replaces the placeholder; the position then returns to the end so that later
        // writes append.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A four-byte field with its size in the header's high 16 bits. */
    private static void writeInt(Parcel parcel, int id, int value) {
        // For id 1000 the header is 0x000403E8: size 4 in the high half, the id in the low half,
        // and no separate size int.
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value);
    }

    private static void writeString(Parcel parcel, int id, String value) {
        int start = begin(parcel, id);
        parcel.writeString(value);
        end(parcel, start);
    }

    private static void writeIntList(Parcel parcel, int id, int... values) {
        int start = begin(parcel, id);
        parcel.writeInt(values.length);
        for (int value : values) {
            parcel.writeInt(value);
        }
        end(parcel, start);
    }

    private static void finish(Parcel parcel, int object) {
        end(parcel, object);
        // Rewinds so that the creator reads from the object's header onward.
        parcel.setDataPosition(0);
    }

    @Test
    public void addPlaceRequestIsRebuiltFromItsFields() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, OBJECT_HEADER);
        writeString(parcel, 1, "Town hall");
        int start = begin(parcel, 2);
        // LatLng writes its own bytes inside field 2's size bracket.
        new LatLng(59.05, 10.03).writeToParcel(parcel, 0);
        end(parcel, start);
        writeString(parcel, 3, "Torget 1");
        // Field 99 sits between known fields, so the reader must step over it by its patched size
        // for field 4 and the later fields to come back right.
        writeString(parcel, 99, "not a field of this type");
        writeIntList(parcel, 4, 34, 1013);
        writeString(parcel, 5, "+47 33 00 00 00");
        start = begin(parcel, 6);
        Uri.writeToParcel(parcel, Uri.parse("https://example.org/"));
        end(parcel, start);
        finish(parcel, object);

        AddPlaceRequest request = (AddPlaceRequest) new zzb().createFromParcel(parcel);

        assertEquals("Town hall", request.name);
        assertEquals(59.05, request.latLng.latitude, 0);
        assertEquals(10.03, request.latLng.longitude, 0);
        assertEquals("Torget 1", request.address);
        assertEquals(Arrays.asList(34, 1013), request.placeTypes);
        assertEquals("+47 33 00 00 00", request.phoneNumber);
        assertEquals(Uri.parse("https://example.org/"), request.websiteUri);
        parcel.recycle();
    }

    @Test
    public void autocompleteFilterIsRebuiltFromItsFields() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, OBJECT_HEADER);
        // Version 1000 comes first, and field 7 is never asserted; fields 2 and 3 after it match
        // only if field 7 is stepped over.
        writeInt(parcel, 1000, 2);
        // The int 1 is asserted below as includeQueryPredictions being true.
        writeInt(parcel, 1, 1);
        writeInt(parcel, 7, 42);
        writeIntList(parcel, 2, 1007);
        writeString(parcel, 3, "NO");
        finish(parcel, object);

        AutocompleteFilter filter = (AutocompleteFilter) new zzc().createFromParcel(parcel);

        assertEquals(2, filter.versionCode);
        assertTrue(filter.includeQueryPredictions);
        assertEquals(Arrays.asList(1007), filter.placeTypes);
        assertEquals("NO", filter.country);
        parcel.recycle();
    }

    @Test
    public void placeFilterIsRebuiltFromItsFields() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, OBJECT_HEADER);
        writeIntList(parcel, 1, 9, 15);
        writeInt(parcel, 3, 1);
        int start = begin(parcel, 4);
        // Field 4's body is a count of 2, then for each element an int 1 and its type string;
        // these come back as userDataTypes in that order.
        parcel.writeInt(2);
        parcel.writeInt(1);
        parcel.writeString("favourite");
        parcel.writeInt(1);
        parcel.writeString("visited");
        end(parcel, start);
        // Field 5 is asserted nowhere; field 6, written after it, shows that it is skipped by its
        // size.
        writeString(parcel, 5, "not read by this type");
        start = begin(parcel, 6);
        parcel.writeStringList(Arrays.asList("place-1", "place-2"));
        end(parcel, start);
        finish(parcel, object);

        PlaceFilter filter = (PlaceFilter) new zzh().createFromParcel(parcel);

        assertEquals(Arrays.asList(9, 15), filter.placeTypes);
        assertTrue(filter.requireOpenNow);
        assertEquals(2, filter.userDataTypes.size());
        assertEquals("favourite", filter.userDataTypes.get(0).type);
        assertEquals("visited", filter.userDataTypes.get(1).type);
        assertEquals(Arrays.asList("place-1", "place-2"), filter.placeIds);
        parcel.recycle();
    }

    @Test
    public void placeReportIsRebuiltFromItsFields() {
        Parcel parcel = Parcel.obtain();
        int object = begin(parcel, OBJECT_HEADER);
        writeInt(parcel, 1, 1);
        writeString(parcel, 2, "place-7");
        // Field 8 is asserted nowhere; tag and source, written after it, check that the reader
        // keeps its place.
        writeIntList(parcel, 8, 1, 2, 3);
        writeString(parcel, 3, "visit");
        writeString(parcel, 4, "app");
        finish(parcel, object);

        PlaceReport report = (PlaceReport) new zzl().createFromParcel(parcel);

        assertEquals(1, report.versionCode);
        assertEquals("place-7", report.placeId);
        assertEquals("visit", report.tag);
        assertEquals("app", report.source);
        parcel.recycle();
    }
}
