/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog that lists ListDialogParams.items and hands row clicks to its onItemClickListener.
 */
public final class ListDialog {

    private ListDialog() {
    }

    public static void show(Activity activity, final ListDialogParams params) {
        ListView list = new ListView(activity);
        if (params.dividerHeight >= 0) {
            list.setDivider(new ColorDrawable(0x1F000000));
            list.setDividerHeight(params.dividerHeight);
        }
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, params.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Dialogs.setTextSize(row, params.itemTextSize);
                int color = position == params.selectedIndex ? params.selectedItemColor : params.itemTextColor;
                if (color != 0) {
                    row.setTextColor(color);
                }
                return row;
            }
        });
        list.setOnItemClickListener(params.onItemClickListener);
        if (params.selectedIndex >= 0) {
            list.setSelection(params.selectedIndex);
        }
        Dialogs.show(activity, params, list);
    }

    /** Dismisses the dialog shown for params. */
    public static void dismiss(Activity activity, DialogParams params) {
        Dialogs.dismiss(params);
    }
}
