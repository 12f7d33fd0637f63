// Stand-in for Play services places' PlaceReport: holds the report its reader (zzl) rebuilds.
package com.google.android.gms.location.places;

public class PlaceReport {

    final int versionCode;
    final String placeId;
    final String tag;
    final String source;

    PlaceReport(int versionCode, String placeId, String tag, String source) {
        this.versionCode = versionCode;
        this.placeId = placeId;
        this.tag = tag;
        this.source = source;
    }
}
