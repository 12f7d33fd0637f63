package com.bradetia.scroller.transform;

import android.view.View;

/** Shrinks carousel items by their distance from the centre: full size in the centre, minScale one item away. */
public class ScaleTransformer {

    private static final float MAX_SCALE = 1f;

    private final float minScale;

    private ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    /**
     * @param item     a child of the carousel
     * @param position the distance of its centre from the carousel's centre, in item widths
     *                 (0 in the centre, -1 one item to the left, 1 one item to the right)
     */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (MAX_SCALE - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float minScale = MAX_SCALE;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
