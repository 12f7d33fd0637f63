// Stand-in for Play services maps' CameraUpdate: the target or bounds a camera move was asked for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** The point to centre on, or null for a bounds update. */
    public final LatLng target;
    public final float zoom;
    /** The area to fit, or null for a point update. */
    public final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
