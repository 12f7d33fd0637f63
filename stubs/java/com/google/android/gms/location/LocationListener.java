// Stand-in for Play services location: receives the locations FusedLocationApi passes on.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
