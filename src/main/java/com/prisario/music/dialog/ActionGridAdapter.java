/*
 * Feeds a grid of action cells from a list of MenuItem objects, and each cell shows its item's
 * icon and title. getView builds a new cell on every call and sets the item's title resource as
 * the cell's view id. An item-click handler can therefore tell which action was tapped from the
 * clicked view's id alone.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;

import java.util.ArrayList;

final class ActionGridAdapter extends BaseAdapter {
    final BaseFragment owner;
    ArrayList items;
    LayoutInflater inflater;

    public ActionGridAdapter(BaseFragment owner,
            LayoutInflater inflater, ArrayList items) {
        this.owner = owner;
        this.items = items;
        this.inflater = inflater;
    }

    private MenuItem getMenuItem(int position) {
        // The raw list is cast on every access, so any element that is not a MenuItem throws
        // ClassCastException here.
        return (MenuItem) items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        // convertView is ignored, so every bind inflates a fresh cell and nothing carries over
        // from a previous position.
        View view = inflater.inflate(R.layout.item_action_grid, null);
        ImageView iconView = view.findViewById(R.id.icon);
        TextView titleView = view.findViewById(2131361971);
        MenuItem menuItem = getMenuItem(position);
        iconView.setImageResource(menuItem.iconRes);
        titleView.setText(menuItem.titleRes);
        // The cell's id becomes the title resource, and PlaylistActionDialog.onItemClick switches
        // on that id. Two items sharing a title resource could not be told apart.
        view.setId(menuItem.titleRes);
        return view;
    }
}
