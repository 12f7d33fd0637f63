/*
 * Rebuilds a PlaceReport from a Parcel. It reads a version code and three strings (place id, tag
 * and source) by their field ids until the end position from zzbcl.zzd.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbcl;

public final class zzl implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String source = null;
        int end = zzbcl.zzd(parcel);
        int versionCode = 0;
        String tag = null;
        String placeId = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // If an id appears twice, the later value overwrites the earlier one, because each
            // case assigns without checking.
            switch (65535 & header) {
                case 1:
                    versionCode = zzbcl.zzg(parcel, header);
                    break;
                case 2:
                    placeId = zzbcl.zzq(parcel, header);
                    break;
                case 3:
                    tag = zzbcl.zzq(parcel, header);
                    break;
                case 4:
                    source = zzbcl.zzq(parcel, header);
                    break;
                default:
                    zzbcl.zzb(parcel, header);
                    break;
            }
        }
        zzbcl.zzaf(parcel, end);
        // Fields missing from the parcel arrive as version 0 and null strings.
        return new PlaceReport(versionCode, placeId, tag, source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceReport[size];
    }
}
