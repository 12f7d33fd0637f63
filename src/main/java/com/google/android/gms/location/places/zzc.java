/*
 * Rebuilds an AutocompleteFilter from a Parcel. It loops over tagged fields until the end position
 * from zzbcl.zzd, then calls the constructor. Field id 1000 carries the version code, and ids 1 to
 * 3 carry the query-prediction flag, the type list and the country.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbcl;

import java.util.ArrayList;

public final class zzc implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String country = null;
        int end = zzbcl.zzd(parcel);
        ArrayList<Integer> placeTypes = null;
        // Defaults for absent fields are a false flag, version 0, and a null list and country.
        boolean includeQueryPredictions = false;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    includeQueryPredictions = zzbcl.zzc(parcel, header);
                    break;
                case 2:
                    placeTypes = zzbcl.zzab(parcel, header);
                    break;
                case 3:
                    country = zzbcl.zzq(parcel, header);
                    break;
                // Id 1000 lies outside the 1 to 3 range but is matched the same way, through the
                // masked low 16 bits of the header.
                case 1000:
                    versionCode = zzbcl.zzg(parcel, header);
                    break;
                default:
                    zzbcl.zzb(parcel, header);
                    break;
            }
        }
        zzbcl.zzaf(parcel, end);
        return new AutocompleteFilter(versionCode, includeQueryPredictions, placeTypes, country);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AutocompleteFilter[size];
    }
}
