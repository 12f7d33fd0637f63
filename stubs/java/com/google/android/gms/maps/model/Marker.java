// Stand-in for Play services maps' Marker: keeps its options, title, snippet and whether its info window is shown.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private final LatLng position;
    private final String snippet;
    private String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
        position = options.position;
        snippet = options.snippet;
        title = options.title;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
