// Stand-in for Play services maps' Marker: keeps its options and title, and the map's list it stands in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> onMap;
    private String title;

    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.options = options;
        this.onMap = onMap;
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

    public void remove() {
        onMap.remove(this);
    }
}
