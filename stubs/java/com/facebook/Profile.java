// Stand-in for the Facebook SDK's Profile: the signed-in user's public profile, and the current one.
package com.facebook;

import java.util.ArrayList;
import java.util.Objects;

public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /** Sets the current profile; when it changes, every tracking ProfileTracker is told. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = currentProfile;
        if (Objects.equals(old, profile)) {
            return;
        }
        currentProfile = profile;
        // Trackers are called at once, on the calling thread, unlike the SDK, which tells them
        // through a local broadcast.
        for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.TRACKING)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    static void reset() {
        currentProfile = null;
        ProfileTracker.TRACKING.clear();
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Profile)) {
            return false;
        }
        Profile p = (Profile) o;
        return Objects.equals(id, p.id) && Objects.equals(firstName, p.firstName) && Objects.equals(lastName, p.lastName);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
