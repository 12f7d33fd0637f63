// Stand-in for the flexbox library's JustifyContent: where the items of a row sit along it.
package com.google.android.flexbox;

public interface JustifyContent {

    /** A row's items are centred in it (otherwise they start at its left). */
    int CENTER = 2;
}
