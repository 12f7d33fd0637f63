// Stand-in for Play services maps' Marker: keeps its options and title.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private String title;

    public Marker(MarkerOptions options) {
        this.options = options;
        title = options.title;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** A map that draws nothing shows no info window. */
    public void showInfoWindow() {
    }
}
