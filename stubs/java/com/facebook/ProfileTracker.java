// Stand-in for the Facebook SDK's ProfileTracker: it tracks from its creation and hears each change of the current profile.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    /** The trackers that are tracking, in the order they started. */
    static final List<ProfileTracker> TRACKING = new ArrayList<>();

    public ProfileTracker() {
        TRACKING.add(this);
    }

    public void stopTracking() {
        TRACKING.remove(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
