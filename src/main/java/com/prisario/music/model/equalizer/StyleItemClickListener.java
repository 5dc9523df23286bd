/*
 * Closes the style list, sets the tapped row as the reverb style through the owner's equalizer
 * data, and shows that row's label on the page.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;

import java.util.List;

/**
 * Handles the style list built by showStylePicker: the tapped position is the style index.
 */
final class StyleItemClickListener implements AdapterView.OnItemClickListener {
    final EqualizerController owner;
    private final ListDialogParams dialog;
    /**
     * Labels in row order. The row position also serves as the style index, so this list must
     * follow the order of the styles it names.
     */
    private final List styles;

    StyleItemClickListener(EqualizerController equalizerController, ListDialogParams params, List styles) {
        this.owner = equalizerController;
        this.dialog = params;
        this.styles = styles;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ListDialog.dismiss(this.owner.activity, this.dialog);
        this.owner.equalizerData.setStyle(position);
        this.owner.activity.updateStyleName((String) this.styles.get(position));
    }
}
