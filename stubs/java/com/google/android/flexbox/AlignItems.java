// Stand-in for the flexbox library's AlignItems: where an item sits across its row.
package com.google.android.flexbox;

public interface AlignItems {

    /** Items are centred in their row's height (otherwise they sit at its top). */
    int CENTER = 2;
}
