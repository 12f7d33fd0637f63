package com.bradetia.scroller;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter so that its items repeat endlessly in both directions: position p shows the
 * wrapped item p modulo its count. When attached it starts on a copy of the first item far from
 * either end. A single item is shown once.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final int ENDLESS_COUNT = Integer.MAX_VALUE;

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;
    private int knownRealCount;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> adapter) {
        wrapped = adapter;
        knownRealCount = adapter.getItemCount();
        // Any change of the wrapped items moves every copy, so each one is passed on as a full change.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onWrappedChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onWrappedChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onWrappedChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onWrappedChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onWrappedChanged();
            }
        });
    }

    private void onWrappedChanged() {
        notifyDataSetChanged();
        int realCount = wrapped.getItemCount();
        if (realCount != knownRealCount) {
            knownRealCount = realCount;
            scrollToStart();
        }
    }

    private boolean isEndless() {
        return wrapped.getItemCount() > 1;
    }

    /** The position, near the middle of the endless range, that shows the first wrapped item. */
    private int startPosition() {
        if (!isEndless()) {
            return 0;
        }
        int middle = ENDLESS_COUNT / 2;
        return middle - middle % wrapped.getItemCount();
    }

    private int toRealPosition(int position) {
        return isEndless() ? position % wrapped.getItemCount() : position;
    }

    private void scrollToStart() {
        if (recyclerView != null && getItemCount() > 0) {
            recyclerView.scrollToPosition(startPosition());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        scrollToStart();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return isEndless() ? ENDLESS_COUNT : wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(toRealPosition(position));
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, toRealPosition(position));
    }
}
