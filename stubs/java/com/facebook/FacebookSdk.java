// Stand-in for the Facebook SDK's entry point (sign-in service, not rebuilt): it only binds the SDK's state to the application.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    /** The SDK's state (current profile, profile trackers) belongs to one application; a new one starts it afresh. */
    public static void sdkInitialize(Context context) {
        Context application = context.getApplicationContext();
        if (application != applicationContext) {
            applicationContext = application;
            Profile.reset();
        }
    }
}
