/*
 * Rebuilds an AddPlaceRequest from a Parcel. It reads tagged fields in a loop until the end
 * position returned by zzbcl.zzd, then passes them to the constructor. Each header int carries its
 * field id in the low 16 bits, and ids 1 to 6 map to name, location, address, type list, phone and
 * website. Any field the parcel lacks stays null.
 */
package com.google.android.gms.location.places;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbcl;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class zzb implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String phoneNumber = null;
        int end = zzbcl.zzd(parcel);
        Uri websiteUri = null;
        String address = null;
        LatLng latLng = null;
        ArrayList<Integer> placeTypes = null;
        String name = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits choose the case. For example, a header of 0x00050003 masks to
            // 3, so its payload is read as the address string.
            switch (65535 & header) {
                case 1:
                    name = zzbcl.zzq(parcel, header);
                    break;
                case 2:
                    latLng = zzbcl.zza(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    address = zzbcl.zzq(parcel, header);
                    break;
                case 4:
                    placeTypes = zzbcl.zzab(parcel, header);
                    break;
                case 5:
                    phoneNumber = zzbcl.zzq(parcel, header);
                    break;
                case 6:
                    websiteUri = zzbcl.zza(parcel, header, Uri.CREATOR);
                    break;
                // Any id without a case here is handed to zzbcl.zzb rather than read as a field.
                default:
                    zzbcl.zzb(parcel, header);
                    break;
            }
        }
        zzbcl.zzaf(parcel, end);
        return new AddPlaceRequest(name, latLng, address, placeTypes, phoneNumber, websiteUri);
    }

    /**
     * Returns a typed array of length size whose slots are all null until the caller fills them.
     */
    @Override
    public final Object[] newArray(int size) {
        return new AddPlaceRequest[size];
    }
}
