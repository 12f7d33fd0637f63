// Stand-in for Play services places' AddPlaceRequest: holds the place its reader (zzb) rebuilds.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class AddPlaceRequest {

    final String name;
    final LatLng latLng;
    final String address;
    final List<Integer> placeTypes;
    final String phoneNumber;
    final Uri websiteUri;

    /**
     * Arguments go unchecked; the real one rejects null name, position or address.
     */
    public AddPlaceRequest(String name, LatLng latLng, String address, List<Integer> placeTypes, String phoneNumber, Uri websiteUri) {
        this.name = name;
        this.latLng = latLng;
        this.address = address;
        this.placeTypes = placeTypes;
        this.phoneNumber = phoneNumber;
        this.websiteUri = websiteUri;
    }
}
