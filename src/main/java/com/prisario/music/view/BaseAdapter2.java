/*
 * Lets a RecyclerView adapter carry one optional header view. With a header, position 0 is the
 * header and every later position is shifted down by getHeaderCount before it reaches the
 * subclass. Subclasses only create item rows and bind them by item index; the header is built from
 * the stored view and never bound.
 */
package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with an optional header row at position 0 and the items after it. Subclasses make and
 * bind the item rows by item index and count only the items in getItemCount(); shown in a
 * MusicRecyclerView, the header row is added to that count.
 */
public abstract class BaseAdapter2 extends RecyclerView.Adapter {

    /** View type of the header row; items use VIEW_TYPE_ITEM unless a subclass says otherwise. */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private View headerView;

    /**
     * Passing null removes the header; notifyDataSetChanged is needed because every item position
     * shifts by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (headerView != null && headerView.getLayoutParams() == null) {
            // The header is given full width and its own height when it has no layout params.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        notifyDataSetChanged();
    }

    /** 1 with a header row, else 0: the position of the first item. */
    public final int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header, position 0 is the header and position 3 is an item; without one,
        // every position is an item.
        return position < getHeaderCount() ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && headerView != null) {
            // Every header holder wraps the same stored view, so the list can show the header only
            // once.
            return new BaseViewHolder(headerView);
        }
        BaseViewHolder holder = onCreateViewHolder();
        // Rows are inflated without a parent: they take the list's width.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            return;
        }
        // Example: with a header, position 4 binds item index 3; without one, it binds index 4.
        onBindViewHolder((BaseViewHolder) holder, position - getHeaderCount());
    }

    /** Makes an item row. */
    public abstract BaseViewHolder onCreateViewHolder();

    /** Binds the item of the given index (the position less the header row). */
    public abstract void onBindViewHolder(BaseViewHolder holder, int index);
}
