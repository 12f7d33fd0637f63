package com.bradetia.scroller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.bradetia.scroller.transform.ScaleTransformer;

/**
 * A carousel: a RecyclerView that lays its items in one row and always comes to rest with one
 * item in its centre, moving on by at most one item per fling. Side padding equal to half the
 * free space lets the first and last items reach the centre too, with their neighbours showing
 * in the padding. An item transformer, if set, restyles every item by its distance from the centre.
 */
public class DiscreteScrollView extends RecyclerView {

    private static final int DEFAULT_TRANSITION_TIME_MILLIS = 150;

    private final LinearLayoutManager layoutManager;
    private ScaleTransformer itemTransformer;
    private int transitionTimeMillis = DEFAULT_TRANSITION_TIME_MILLIS;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        new CentreSnapHelper().attachToRecyclerView(this);
    }

    // Written out in full: inside a RecyclerView, Orientation would name RecyclerView's annotation.
    public void setOrientation(com.bradetia.scroller.Orientation orientation) {
        layoutManager.setOrientation(orientation.layoutOrientation);
    }

    /** Time, in milliseconds, a fling takes to bring the next item to the centre. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    /** Shows the item at position in the centre. */
    @Override
    public void scrollToPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateSidePadding();
        applyItemTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
    }

    /**
     * With side padding of (width - item width) / 2 an item whose start sits at the padding is
     * centred. When the padding has to change, the item that sat at the old padding is placed at
     * the new one, so the centred item stays the same (at first: the item scrolled to).
     */
    private void updateSidePadding() {
        if (getChildCount() == 0) {
            return;
        }
        final int side = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
        if (side == getPaddingLeft() && side == getPaddingRight()) {
            return;
        }
        View anchor = getChildAt(0);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Math.abs(child.getLeft() - getPaddingLeft()) < Math.abs(anchor.getLeft() - getPaddingLeft())) {
                anchor = child;
            }
        }
        final int centred = getChildAdapterPosition(anchor);
        post(new Runnable() {
            @Override
            public void run() {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                if (centred != NO_POSITION) {
                    scrollToPosition(centred);
                }
            }
        });
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            itemTransformer.transformItem(child, (childCentre - centre) / child.getWidth());
        }
    }

    /** Snaps the item nearest the centre to it; a fling moves on by one item in the transition time. */
    private class CentreSnapHelper extends PagerSnapHelper {

        /**
         * The item next to the centred one in the fling's direction; if a drag already carried
         * that neighbour nearest to the centre, the fling only finishes bringing it there.
         */
        @Override
        public int findTargetSnapPosition(LayoutManager manager, int velocityX, int velocityY) {
            View centreView = findSnapView(manager);
            if (centreView == null) {
                return NO_POSITION;
            }
            int position = manager.getPosition(centreView);
            int offset = calculateDistanceToFinalSnap(manager, centreView)[0];
            if (velocityX > 0 && offset <= 0) {
                position++;
            } else if (velocityX < 0 && offset >= 0) {
                position--;
            }
            return Math.max(0, Math.min(position, manager.getItemCount() - 1));
        }

        @Override
        protected SmoothScroller createScroller(final LayoutManager manager) {
            if (!(manager instanceof SmoothScroller.ScrollVectorProvider)) {
                return null;
            }
            return new LinearSmoothScroller(DiscreteScrollView.this.getContext()) {
                @Override
                protected void onTargetFound(View targetView, State state, Action action) {
                    int dx = calculateDistanceToFinalSnap(manager, targetView)[0];
                    int time = calculateTimeForScrolling(Math.abs(dx));
                    if (time > 0) {
                        action.update(dx, 0, time, mDecelerateInterpolator);
                    }
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    DiscreteScrollView view = DiscreteScrollView.this;
                    int itemSize = view.getChildCount() > 0 ? view.getChildAt(0).getWidth() : view.getWidth();
                    if (itemSize <= 0) {
                        return transitionTimeMillis;
                    }
                    return (int) Math.ceil(transitionTimeMillis * Math.abs(dx) / (float) itemSize);
                }
            };
        }
    }
}
