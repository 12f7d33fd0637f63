// Stand-in for Play services places' user data type (zzo): one named type, parcelled as its name.
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzo {

    public static final Parcelable.Creator<zzo> CREATOR = new Parcelable.Creator<zzo>() {
        @Override
        public zzo createFromParcel(Parcel parcel) {
            return new zzo(parcel.readString());
        }

        @Override
        public zzo[] newArray(int size) {
            return new zzo[size];
        }
    };

    final String type;

    zzo(String type) {
        this.type = type;
    }
}
