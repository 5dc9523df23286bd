/*
 * Adds no state to RecyclerView.ViewHolder; it is public and not final, so subclasses can hold a
 * row's child views.
 */
package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a BaseAdapter2; the header row is a plain BaseViewHolder.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
