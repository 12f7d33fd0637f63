package com.bradetia.scroller;

import android.support.v7.widget.LinearLayoutManager;

/** Direction in which a DiscreteScrollView lays out and scrolls its items. */
public enum Orientation {
    HORIZONTAL(LinearLayoutManager.HORIZONTAL);

    final int layoutOrientation;

    Orientation(int layoutOrientation) {
        this.layoutOrientation = layoutOrientation;
    }
}
