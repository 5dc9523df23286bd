/*
 * Full-screen, skin-coloured dialog that offers to apply or delete a custom skin. newInstance
 * packs the skin's type and path into arguments, and onCreateView rebuilds a CustomSkin from them.
 * It colours the panel from the application's current skin and hides the delete choice for type 0.
 * onClick closes the dialog, then either stores the skin as current with skin type 1 or deletes
 * it, and tells the application the skin changed.
 */
package com.prisario.music.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.CustomSkin;
import com.prisario.music.model.skin.SkinManager;

public final class SkinApplyDialog extends BaseFragment implements
        android.view.View.OnClickListener {
    /**
     * Starts as a fresh CustomSkin, so without arguments its fields keep the constructor's
     * defaults.
     */
    private CustomSkin skin = new CustomSkin();

    /**
     * Only type and path pass through the arguments; no other CustomSkin field reaches the dialog.
     */
    public static SkinApplyDialog newInstance(CustomSkin customSkin) {
        SkinApplyDialog skinApplyDialog = new SkinApplyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", customSkin.type);
        // Stored under "url", the key onCreateView reads the path back from.
        bundle.putString("url", customSkin.path);
        skinApplyDialog.setArguments(bundle);
        return skinApplyDialog;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing type reads as 10, which keeps the delete choice visible, since only type 0
            // hides it.
            skin.type = getArguments().getInt("type", 10);
            skin.path = getArguments().getString("url");
        }
        View v = inflater.inflate(R.layout.dialog_skin_apply, null);
        // The panel draws itself in the skin's panel colour, with round corners, over no window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        v.setBackgroundDrawable(MyApplication.instance.skin.createBackgroundDrawable(activity));
        ((TextView) v.findViewById(R.id.dialog_layout_apply)).setTextColor(MyApplication.instance.skin.getTextColor());
        ((TextView) v.findViewById(R.id.dialog_layout_delete)).setTextColor(MyApplication.instance.skin.getTextColor());
        v.findViewById(R.id.dialog_bottom_divider).setBackgroundColor(MyApplication.instance.skin.getDividerColor());
        v.findViewById(R.id.dialog_layout_apply).setOnClickListener(this);
        // Type 0 hides the delete choice and its divider, so apply is the only action and the
        // delete view gets no listener.
        if (skin.type == 0) {
            v.findViewById(R.id.dialog_layout_delete).setVisibility(View.GONE);
            v.findViewById(R.id.dialog_bottom_divider).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.dialog_layout_delete).setOnClickListener(this);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return v;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed first for either choice, and then the skin operation runs.
        dismiss();
        if (v.getId() == R.id.dialog_layout_apply) { 
            SkinManager.setCurrentCustomSkin(activity, skin);
            // Skin type 1 is stored after the custom skin itself, and notifySkinChanged comes
            // last, after both settings are written.
            SkinManager.setSkinType(activity, 1);
            MyApplication.instance.notifySkinChanged();
        } else if (v.getId() == R.id.dialog_layout_delete) { 
            SkinManager.deleteCustomSkin(activity, skin);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
