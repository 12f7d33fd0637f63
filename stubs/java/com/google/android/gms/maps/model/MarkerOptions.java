// Stand-in for Play services maps' MarkerOptions: keeps what a marker is built with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Where the icon sits on the point only matters to drawing; a map that draws nothing needs it not. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
