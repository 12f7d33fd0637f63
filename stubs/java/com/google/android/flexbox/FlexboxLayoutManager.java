// Stand-in for the flexbox library's FlexboxLayoutManager (support-library version): lays every item left to right in wrapping rows. The app shows it at its whole height inside a ScrollView, so it does not scroll.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int justifyContent;
    private int alignItems;

    public FlexboxLayoutManager(Context context) {
    }

    /** Only FlexDirection.ROW is laid out. */
    public void setFlexDirection(int flexDirection) {
    }

    /**
     * Only JustifyContent.CENTER changes the layout here, and any other value starts rows at the
     * left padding; the library also spaces items out.
     */
    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    /**
     * Only AlignItems.CENTER changes the layout here, and other values put items at the row's top;
     * the library also has other alignments, such as stretching.
     */
    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        View[] views = new View[count];
        int[] widths = new int[count];
        int[] heights = new int[count];
        for (int i = 0; i < count; i++) {
            views[i] = recycler.getViewForPosition(i);
            addView(views[i]);
            measureChildWithMargins(views[i], 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) views[i].getLayoutParams();
            widths[i] = getDecoratedMeasuredWidth(views[i]) + params.leftMargin + params.rightMargin;
            heights[i] = getDecoratedMeasuredHeight(views[i]) + params.topMargin + params.bottomMargin;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int start = 0, end; start < count; start = end) {
            int rowWidth = 0;
            int rowHeight = 0;
            for (end = start; end < count && (end == start || rowWidth + widths[end] <= width); end++) {
                rowWidth += widths[end];
                rowHeight = Math.max(rowHeight, heights[end]);
            }
            int left = getPaddingLeft() + (justifyContent == JustifyContent.CENTER ? (width - rowWidth) / 2 : 0);
            for (int i = start; i < end; i++) {
                int itemTop = top + (alignItems == AlignItems.CENTER ? (rowHeight - heights[i]) / 2 : 0);
                layoutDecoratedWithMargins(views[i], left, itemTop, left + widths[i], itemTop + heights[i]);
                left += widths[i];
            }
            top += rowHeight;
        }
    }
}
