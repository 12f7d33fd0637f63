// Stand-in for Fabric (crash reporting host, not rebuilt): with(...) starts no kit and does nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics... kits) {
    }
}
