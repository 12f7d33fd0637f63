/*
 * Rebuilds a PlaceFilter from a Parcel. Tagged fields are read until the end position from
 * zzbcl.zzd and then handed to the constructor. Only ids 1, 3, 4 and 6 are read, so ids 2 and 5 go
 * to the default branch like any other id with no case.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbcl;

import java.util.ArrayList;

public final class zzh implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList<String> placeIds = null;
        int end = zzbcl.zzd(parcel);
        ArrayList userDataTypes = null;
        boolean requireOpenNow = false;
        ArrayList<Integer> placeTypes = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    placeTypes = zzbcl.zzab(parcel, header);
                    break;
                case 3:
                    requireOpenNow = zzbcl.zzc(parcel, header);
                    break;
                case 4:
                    // The elements are built with zzo.CREATOR, and the list is declared raw, so
                    // its element type is not checked here.
                    userDataTypes = zzbcl.zzc(parcel, header, zzo.CREATOR);
                    break;
                case 6:
                    placeIds = zzbcl.zzac(parcel, header);
                    break;
                default:
                    zzbcl.zzb(parcel, header);
                    break;
            }
        }
        zzbcl.zzaf(parcel, end);
        // The constructor order differs from the read order: placeIds is passed before
        // userDataTypes, although id 4 is read before id 6.
        return new PlaceFilter(placeTypes, requireOpenNow, placeIds, userDataTypes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaceFilter[size];
    }
}
