// Stand-in for the flexbox library's FlexDirection: the main axis of a flex layout.
package com.google.android.flexbox;

public interface FlexDirection {

    /** Items go left to right, in rows. */
    int ROW = 0;
}
