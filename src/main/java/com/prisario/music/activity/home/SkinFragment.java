/*
 * Shows the skin editor: a ViewFlipper with the swatch list and hue and saturation-value bars,
 * plus a live preview built from a child HomeFragment and MiniPlayerFragment. The "target"
 * argument sets skinType, where 2 edits the accent color and any other value edits the theme
 * color. Swatch taps go through ColorAdapter and ColorHolder, and bar moves go through
 * onColorChanged. Both paths write through SkinManager and then notify the app. applySkin rebuilds
 * the preview background and the swatch selection from the stored values.
 */
package com.prisario.music.activity.home;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.CustomSkin;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.OnSkinChangeListener;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;

/***
 * 皮肤界面
 */
public class SkinFragment extends BaseFragment2 implements View.OnClickListener, OnSkinChangeListener {

    private final String bodyTag = "TEMPLET_BODY_TAG";

    private final String bottomTag = "TEMPLET_BOTTOM_TAG";

    private HueSeekBar hueBar;

    private ImageView preview;

    /**
     * Captured once, when the fragment object is built, before any change made on this screen. In
     * accent mode applySkin uses it to keep the earlier image background.
     */
    private SkinStyle lastSkin = MyApplication.instance.skin;

    private SVSeekBar svBar;

    ViewFlipper flipper;

    ColorAdapter colorAdapter;

    int skinType = 0;

    /**
     * Set in applySkin; ColorAdapter shows a check mark only while it is true.
     */
    boolean isDefaultSkin;

    private RecyclerView recycler;

    public static SkinFragment newInstance(int type) {
        SkinFragment fragment = new SkinFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("target", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            skinType = getArguments().getInt("target", 0);
        }
        View view = inflater.inflate(R.layout.activity_skin, null);
        view.setOnTouchListener(new SkinTouchListener(this));
        // 色带
        flipper = (ViewFlipper) view.findViewById(R.id.activity_skin_flipper);
        hueBar = (HueSeekBar) flipper.findViewById(R.id.activity_skin_hue_bar);
        // Both bars start at the middle of their range.
        hueBar.setValue(hueBar.getMaxValue() / 2);
        svBar = (SVSeekBar) flipper.findViewById(R.id.activity_skin_sv_bar);
        svBar.setValue(svBar.getMaxValue() / 2);
        hueBar.setOnColorChangeListener(this);
        svBar.setOnColorChangeListener(this);
        ImageView close = (ImageView) flipper.findViewById(R.id.activity_skin_close);
        close.setColorFilter(new LightingColorFilter(0xFFCCCCCC, 1));
        // onClick handles the close icon and flips back to the swatch list.
        close.setOnClickListener(this);
        // 颜色选择
        recycler = (RecyclerView) view.findViewById(R.id.activity_skin_recylerview);
        colorAdapter = new ColorAdapter(this, inflater);
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(colorAdapter);
        // 预览
        preview = (ImageView) view.findViewById(R.id.activity_skin_view_preview);
        // 加载
        if (savedInstanceState == null) {
            // Added only on a fresh start, because after a restore the child fragment manager
            // brings the tagged fragments back itself. Math.max maps type 0 to 1, so the preview
            // always gets 1 or 2.
            getChildFragmentManager().beginTransaction().add(R.id.activity_skin_view_body, HomeFragment.newInstance(Math.max(1, skinType)), bodyTag).add(
                    R.id.activity_skin_view_bottom, MiniPlayerFragment.newInstance(Math.max(1, skinType)), bottomTag)
                    .commit();
        }
        // Must run after colorAdapter exists, since applySkin ends with refreshSelection.
        applySkin();
        return view;
    }

    @Override
    public final void onColorChanged(ColorSeekBar seekBar) {
        // A hue change first moves svBar to the new hue, so the stored color is always read from
        // svBar.
        if (seekBar == hueBar) {
            svBar.setColor(hueBar.getColor());
        }
        if (skinType == 2) {
            SkinManager.setAccentColor(activity, svBar.getColor());
        } else {
            SkinManager.setSkinType(activity, 0);
            SkinManager.setThemeColor(activity, svBar.getColor());
        }
        MyApplication.instance.notifySkinChanged();
    }

    @Override
    public final void applySkin() {
        SkinStyle skin;
        if (skinType == 2) {
            skin = new SkinStyle();
            skin.color = SkinManager.getAccentColor(activity);
            boolean lastIsDefault = MyApplication.instance.skin.isLightTheme();
            if (!lastIsDefault) {
                skin.background = MyApplication.instance.skin.background;
            } else {
                // With a light current skin, the earlier background is reused only if lastSkin was
                // an image skin. Otherwise the current custom skin's image is loaded.
                if (lastSkin != null && !lastSkin.isLightTheme()) {
                    skin.background = lastSkin.background;
                } else {
                    CustomSkin customSkin = SkinManager.getCurrentCustomSkin(activity);
                    skin.background = SkinManager.loadBackground(activity, customSkin);
                }
            }
        } else {
            skin = new SkinStyle();
            skin.color = SkinManager.getThemeColor(activity);
        }
        // A color-only skin previews as plain white. The preview gets its own drawable of the
        // image: the app's one is also the background of other screens, and the preview would
        // change its bounds.
        if (!skin.isLightTheme()) {
            preview.setImageDrawable(skin.background.getConstantState().newDrawable(getResources()));
        } else {
            preview.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        // True in accent mode or with skin type 0, so theme swatches are checked only when no
        // image skin is active.
        isDefaultSkin = (skinType == 2) || (SkinManager.getSkinType(activity) == 0);
        colorAdapter.refreshSelection();
    }

    @Override
    public void onClick(View view) {
        // Acts only while the bar page is showing; on the swatch list a close click does nothing.
        if (flipper.getCurrentView().getId() != R.id.activity_skin_recylerview) {
            flipper.showPrevious();
        }
    }
}
