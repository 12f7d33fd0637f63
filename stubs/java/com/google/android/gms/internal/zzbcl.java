// Stand-in for Play services' SafeParcel reader: reads tagged fields from an android.os.Parcel.
package com.google.android.gms.internal;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A field starts with a header int: the low 16 bits are its id, the high 16 bits its payload size,
 * or 0xFFFF when the size follows as an int of its own. An object starts with a header of id
 * 20293 whose size covers all its fields.
 */
public final class zzbcl {

    private static final int OBJECT_HEADER = 20293;

    private zzbcl() {
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = size(parcel, header);
        if (size != expected) {
            throw new BadParcelableException("Field " + (header & 0xFFFF) + " has size " + size + ", expected " + expected);
        }
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int zzd(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Object size " + size + " does not fit the parcel at " + start);
        }
        return end;
    }

    /** Skips a field this reader's caller does not know. */
    public static void zzb(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static boolean zzc(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static int zzg(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    /** Reads one value of a field in the way given. */
    private interface Read<T> {
        T from(Parcel parcel);
    }

    /** Reads a field's value, or null for an empty field, and leaves the parcel at the field's end. */
    private static <T> T sized(Parcel parcel, int header, Read<T> read) {
        int size = size(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = read.from(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String zzq(Parcel parcel, int header) {
        return sized(parcel, header, Parcel::readString);
    }

    /** Reads an object written by its own writeToParcel. */
    public static <T> T zza(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return sized(parcel, header, creator::createFromParcel);
    }

    /** Reads a count followed by that many ints. */
    public static ArrayList<Integer> zzab(Parcel parcel, int header) {
        return sized(parcel, header, in -> {
            int count = in.readInt();
            ArrayList<Integer> values = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                values.add(in.readInt());
            }
            return values;
        });
    }

    /** Reads a list written by Parcel.writeStringList. */
    public static ArrayList<String> zzac(Parcel parcel, int header) {
        return sized(parcel, header, Parcel::createStringArrayList);
    }

    /** Reads a list written by Parcel.writeTypedList. */
    public static <T> ArrayList<T> zzc(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return sized(parcel, header, in -> in.createTypedArrayList(creator));
    }

    /** Checks that the fields ended exactly where the object header said. */
    public static void zzaf(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Object ends at " + end + " but reading stopped at " + parcel.dataPosition());
        }
    }
}
