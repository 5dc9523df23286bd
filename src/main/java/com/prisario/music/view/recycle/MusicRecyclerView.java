/*
 * Keeps an optional empty view in step with the adapter's row count, and wraps each BaseAdapter2
 * in a HeaderAdapter that sits between the list and the adapter. setAdapter moves the single
 * emptyObserver from the old adapter to the new one, so only the current adapter can change the
 * empty view. The wrapper forwards every change of the BaseAdapter2 to the list, and getAdapter()
 * returns the wrapper, not the adapter passed in.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.view.BaseAdapter2;

/**
 * RecyclerView that shows an empty view while its adapter has no rows. A BaseAdapter2 counts only
 * its items, so it is shown through a HeaderAdapter that adds its header row to the count; the
 * positions stay the same.
 */
public class MusicRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only changes that can alter the count are watched; range changes and moves keep the count
     * and leave the empty view as it is.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public MusicRecyclerView(Context context) {
        super(context);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The observer comes off the old adapter first, so an adapter the list has dropped can
            // no longer toggle the empty view.
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        // Unhooks the old wrapper from its BaseAdapter2, which would otherwise keep forwarding
        // changes to a wrapper the list no longer shows.
        if (old instanceof HeaderAdapter) {
            ((HeaderAdapter) old).release();
        }
        // A new wrapper is made on every call, even for the BaseAdapter2 that is already shown.
        if (adapter instanceof BaseAdapter2) {
            adapter = new HeaderAdapter((BaseAdapter2) adapter);
        }
        super.setAdapter(adapter);
        // Registered on what the list really shows, the wrapper, whose count includes the header
        // rows.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            Adapter adapter = getAdapter();
            // The wrapper's header rows count too: with one header row and no items the count is
            // 1, so the empty view is GONE.
            emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows a BaseAdapter2 with its header row counted: its rows and its changes. The adapters keep
     * no stable ids and no view hooks (recycling, attaching) of their own, so none is passed on.
     */
    private static final class HeaderAdapter extends Adapter {
        final BaseAdapter2 adapter;

        /**
         * Each change of the wrapped adapter is announced again with the same positions, because
         * both adapters number their rows alike, header rows first.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView reports moves one row at a time.
                notifyItemMoved(fromPosition, toPosition);
            }
        };

        HeaderAdapter(BaseAdapter2 adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        /**
         * Called when the list drops this wrapper; without it the BaseAdapter2 keeps the wrapper
         * registered.
         */
        void release() {
            adapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            // Example: 1 header row and 5 items give 6 rows, with the header at position 0.
            return adapter.getItemCount() + adapter.getHeaderCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions are passed through unchanged; the BaseAdapter2 itself tells header rows
            // from items.
            return adapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, position);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // In a grid the header row takes the whole width.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // Only the layout manager in place when the adapter is attached is checked, so a
                // GridLayoutManager has to be set before setAdapter.
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: with span count 3 and one header, position 0 spans 3 columns
                        // and every item spans 1.
                        return position < adapter.getHeaderCount() ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
