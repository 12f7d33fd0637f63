package com.bradetia;

/** Shared settings of the app's carousels (DiscreteScrollView). */
public class DiscreteScrollViewOptions {

    private static final int TRANSITION_TIME_MILLIS = 200;

    /** Time, in milliseconds, a carousel takes to move on by one item. */
    public static int getTransitionTime() {
        return TRANSITION_TIME_MILLIS;
    }
}
