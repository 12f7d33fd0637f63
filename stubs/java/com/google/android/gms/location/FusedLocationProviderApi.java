// Stand-in for Play services' fused location provider: answers from Android's LocationManager (GPS, then network).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Works whether or not the client is connected, whereas the real API throws
     * IllegalStateException for a client not yet connected; a GPS fix wins over a newer network
     * one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    /** Passes the last known location to the listener at once (on the main thread), then every update the platform reports. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, forward);
        LocationManager manager = manager(client);
        List<String> available = manager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (available.contains(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), forward, Looper.getMainLooper());
            }
        }
        final Location last = getLastLocation(client);
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A removal or newer request before this post runs replaces the mapping, so
                    // the stale delivery is skipped.
                    if (listeners.get(listener) == forward) {
                        listener.onLocationChanged(last);
                    }
                }
            });
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
    }
}
