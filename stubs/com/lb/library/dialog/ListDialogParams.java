/* Stand-in for the outside library com.lb.library (not available): a small working replacement written from this app's calls. */
package com.lb.library.dialog;

import android.widget.AdapterView;

import java.util.List;

/**
 * A list dialog: the rows' texts, their look, the selected row and the click listener.
 */
public class ListDialogParams extends DialogParams {
    /** Row texts (each item's toString()). */
    public List items;
    /** Row shown in selectedItemColor; -1 for none. */
    public int selectedIndex = -1;
    public float itemTextSize;
    public int itemTextColor;
    public int selectedItemColor;
    /** Divider between rows in pixels; negative keeps the default. */
    public int dividerHeight = -1;
    /** Gets row clicks; the dialog stays until ListDialog.dismiss. */
    public AdapterView.OnItemClickListener onItemClickListener;
}
