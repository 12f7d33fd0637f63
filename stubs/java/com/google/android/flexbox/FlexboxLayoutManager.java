// Stand-in for the flexbox library's FlexboxLayoutManager (support-library version): lays items left to right in wrapping rows, scrolling vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int justifyContent;
    private int alignItems;
    /** Each item's place, with its margins, in the content (before scrolling and padding). */
    private final List<Rect> frames = new ArrayList<>();
    private int contentHeight;
    private int scrollY;

    public FlexboxLayoutManager(Context context) {
    }

    /** Only FlexDirection.ROW is laid out. */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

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
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        int count = state.getItemCount();
        int[] widths = new int[count];
        int[] heights = new int[count];
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            widths[i] = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            heights[i] = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            detachAndScrapView(view, recycler);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = 0;
        for (int start = 0, end; start < count; start = end) {
            int rowWidth = 0;
            int rowHeight = 0;
            for (end = start; end < count && (end == start || rowWidth + widths[end] <= width); end++) {
                rowWidth += widths[end];
                rowHeight = Math.max(rowHeight, heights[end]);
            }
            int left = justifyContent == JustifyContent.CENTER ? (width - rowWidth) / 2 : 0;
            for (int i = start; i < end; i++) {
                int itemTop = top + (alignItems == AlignItems.CENTER ? (rowHeight - heights[i]) / 2 : 0);
                frames.add(new Rect(left, itemTop, left + widths[i], itemTop + heights[i]));
                left += widths[i];
            }
            top += rowHeight;
        }
        contentHeight = top;
        scrollY = Math.min(scrollY, maxScroll());
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, maxScroll()));
        int consumed = target - scrollY;
        scrollY = target;
        if (consumed != 0) {
            fill(recycler);
        }
        return consumed;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /** Attaches the items that show in the scrolled window (all of them when the height is unbounded) and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        boolean unbounded = getHeightMode() == View.MeasureSpec.UNSPECIFIED;
        int windowBottom = scrollY + getHeight() - getPaddingTop() - getPaddingBottom();
        int dx = getPaddingLeft();
        int dy = getPaddingTop() - scrollY;
        for (int i = 0; i < frames.size(); i++) {
            Rect frame = frames.get(i);
            if (unbounded || (frame.bottom > scrollY && frame.top < windowBottom)) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                layoutDecoratedWithMargins(view, frame.left + dx, frame.top + dy, frame.right + dx, frame.bottom + dy);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
