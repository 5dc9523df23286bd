/*
 * Connects the equalizer screen to EqualizerManager, the system music-stream volume and the preset
 * dialogs. Slider positions arrive as 0..1 fractions and are converted to volume steps or band
 * levels before they are passed on; the getters convert back for display. Each dialog is built
 * from one of two shared parameter builders and given a listener object that holds this
 * controller. Listeners such as PresetItemClickListener read the package-visible activity and
 * equalizerData fields to act on the chosen item and refresh the screen.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.MusicSetManager;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.ListDialog;
import com.lb.library.dialog.ListDialogParams;
import com.lb.library.dialog.MessageDialog;
import com.lb.library.dialog.MessageDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EqualizerController {
    /**
     * Read directly by listeners such as PresetItemClickListener to dismiss dialogs and refresh
     * views.
     */
    ActivityEqualizer activity;
    private AudioManager audioManager;
    /**
     * Cached once in the constructor; every volume fraction conversion multiplies or divides by
     * it.
     */
    private int maxVolume;
    EqualizerManager equalizerData;
    /**
     * Display names of the built-in styles, indexed by the config's style index.
     */
    private String[] presetNames;

    public EqualizerController(ActivityEqualizer activityEqualizer) {
        this.activity = activityEqualizer;
        this.audioManager = (AudioManager) activityEqualizer.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.equalizerData = EqualizerManager.getInstance();
        this.presetNames = activityEqualizer.getResources().getStringArray(R.array.equalizer_styles);
    }

    public final float getVolumeFraction() {
        // Current music volume as a fraction; for example, step 7 of a maximum of 15 gives about
        // 0.467.
        return ((float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / ((float) this.maxVolume);
    }

    public final void setPreamp(double value) {
        this.equalizerData.setPreamp(value);
    }

    public final void setVolumeFraction(float fraction) {
        // The cast truncates toward zero: with a maximum of 15, a fraction of 0.5 gives 7.5 and
        // sets step 7. Flags 0 means no system volume UI is shown.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (((float) this.maxVolume) * fraction), 0);
    }

    public final void setBandGain(int band, float fraction) {
        // Maps a 0..1 slider fraction onto a band level centred on zero. The range is twice the
        // maximum, so with a maximum of 1500, fraction 0 gives -1500, 0.5 gives 0 and 1 gives
        // 1500.
        this.equalizerData.setBandLevel(band, (int) (((float) getBandRange()) * fraction) - this.equalizerData.getMaxBandLevel());
    }

    public final void savePreset(EqualizerPreset preset) {
        EqualizerManager.updatePreset(preset);
    }

    /**
     * Item order matters: position 0 is always rename, and position 1 (present only when
     * deletable) is delete. PresetItemClickListener dispatches on exactly these positions.
     */
    protected final void showPresetOptions(EqualizerPreset preset, boolean deletable) {
        List items = new ArrayList(2);
        items.add(this.activity.getString(R.string.rename_preset));
        if (deletable) {
            items.add(this.activity.getString(R.string.delete_preset));
        }
        ListDialogParams params = buildListDialog(this.activity.getString(R.string.preset), items);
        params.onItemClickListener = new PresetItemClickListener(this, params, preset);
        ListDialog.show(this.activity, params);
    }

    public final void setEnabled(boolean enabled) {
        this.equalizerData.setEnabled(enabled, true);
    }

    public final void setBass(double value) {
        this.equalizerData.setBass(value);
    }

    protected final void showRenameDialog(EqualizerPreset preset) {
        EditText editText = (EditText) this.activity.getLayoutInflater().inflate(R.layout.edittext_dialog_layout, null);
        editText.setText(preset.name);
        // Puts the cursor after the existing name; a null name gives position 0.
        editText.setSelection(preset.name != null ? preset.name.length() : 0);
        MessageDialogParams params = buildMessageDialog();
        params.title = this.activity.getString(R.string.rename_preset);
        params.contentView = editText;
        RenameConfirmListener confirmListener = new RenameConfirmListener(this, editText, preset);
        RenameCancelListener cancelListener = new RenameCancelListener(this);
        params.positiveText = this.activity.getString(R.string.ok);
        params.positiveListener = confirmListener;
        params.negativeText = this.activity.getString(R.string.cancel);
        params.negativeListener = cancelListener;
        MessageDialog.show(this.activity, params);
    }

    public final boolean isEnabled() {
        return this.equalizerData.config.isEnabled();
    }

    public final EqualizerPreset getCurrentPreset() {
        return this.equalizerData.getCurrentPreset();
    }

    public final void showNewPresetDialog(EqualizerPreset preset) {
        EditText editText = (EditText) this.activity.getLayoutInflater().inflate(R.layout.edittext_dialog_layout, null);
        MessageDialogParams params = buildMessageDialog();
        params.title = this.activity.getString(R.string.new_preset);
        params.contentView = editText;
        NewPresetConfirmListener confirmListener = new NewPresetConfirmListener(this, editText, preset);
        NewPresetCancelListener cancelListener = new NewPresetCancelListener(this, params);
        params.positiveText = this.activity.getString(R.string.ok);
        params.positiveListener = confirmListener;
        params.negativeText = this.activity.getString(R.string.cancel);
        params.negativeListener = cancelListener;
        MessageDialog.show(this.activity, params);
    }

    public final void showPresetPicker() {
        // Lists only custom presets; the listener receives the same list, whose order matches the
        // displayed names.
        ArrayList presets = MusicSetManager.getInstance().getCustomPresets();
        List items = new ArrayList(presets.size());
        for (int index = 0; index < presets.size(); index++) {
            items.add(((EqualizerPreset) presets.get(index)).name);
        }
        ListDialogParams params = buildListDialog(this.activity.getString(R.string.preset), items);
        params.onItemClickListener = new CustomPresetItemClickListener(this, params, presets);
        ListDialog.show(this.activity, params);
    }

    public final void resetEqualizer() {
        this.equalizerData.reset();
    }

    public final float getPreamp() {
        return this.equalizerData.getPreamp();
    }

    public final int getBandRange() {
        // Treats band levels as symmetric around zero, so the full span is twice the maximum
        // level.
        return this.equalizerData.getMaxBandLevel() * 2;
    }

    public final String getCurrentPresetName() {
        // The stored style index must lie within the equalizer_styles array, or this throws
        // ArrayIndexOutOfBoundsException.
        return this.presetNames[this.equalizerData.config.getStyleIndex()];
    }

    public final float getBass() {
        return this.equalizerData.getBass();
    }

    /**
     * Shared styling for list dialogs; callers set the listener and the selected index afterwards.
     */
    private ListDialogParams buildListDialog(String title, List list) {
        ActivityEqualizer activityEqualizer = this.activity;
        ListDialogParams params = new ListDialogParams();
        params.width = ScreenUtil.getDialogWidth(activityEqualizer);
        params.items = list;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.titleTextSize = DensityUtil.dp2px(activityEqualizer, 20.0f);
        params.buttonTextSize = DensityUtil.dp2px(activityEqualizer, 16.0f);
        params.itemTextSize = DensityUtil.dp2px(activityEqualizer, 16.0f);
        params.background = new ColorDrawable(Color.WHITE);
        params.dividerHeight = 0;
        params.itemTextColor = -10066330;
        params.selectedItemColor = -15032591;
        params.cancelable = true;
        params.canceledOnTouchOutside = true;
        params.dimAmount = 0.35f;
        params.negativeButtonBackground = DrawableUtil.createSelector(0, 437952241);
        params.negativeTextColor = -15032591;
        params.positiveButtonBackground = DrawableUtil.createSelector(0, 437952241);
        params.positiveTextColor = -15032591;
        params.titleColor = Color.BLACK;
        // This replaces the white ColorDrawable assigned above, so list dialogs use the dark
        // background drawable.
        params.background = this.activity.getResources().getDrawable(R.drawable.dialog_background_dark);
        params.title = title;
        return params;
    }

    public final void showStylePicker() {
        // Arrays.asList gives a fixed-size list backed by the resource array. The same list goes
        // to the listener, so click positions line up with style names.
        List styles = Arrays.asList(this.activity.getResources().getStringArray(R.array.equalizer_styles));
        ListDialogParams params = buildListDialog(this.activity.getString(R.string.choose_style), styles);
        params.selectedIndex = this.equalizerData.config.getStyleIndex();
        params.onItemClickListener = new StyleItemClickListener(this, params, styles);
        ListDialog.show(this.activity, params);
    }

    public final void showPresetSelector() {
        ArrayList presets = MusicSetManager.getInstance().getAllPresets();
        List items = new ArrayList(presets.size());
        int index = 0;
        // Pre-selects the entry whose name equals the current preset's name. If several match, the
        // last one wins; with no match or a null name, entry 0 stays selected.
        String currentName = this.equalizerData.getCurrentPreset().name;
        int selected = 0;
        while (index < presets.size()) {
            items.add(((EqualizerPreset) presets.get(index)).name);
            if (currentName != null && currentName.equals(((EqualizerPreset) presets.get(index)).name)) {
                selected = index;
            }
            index++;
        }
        ListDialogParams params = buildListDialog(this.activity.getString(R.string.select_preset), items);
        // The listener receives the initially selected index together with the preset list.
        params.onItemClickListener = new PresetSelectListener(this, selected, params, presets);
        params.selectedIndex = selected;
        ListDialog.show(this.activity, params);
    }

    public final void showResetConfirm() {
        // Only a positive button is set; the dialog can still be closed by back or by an outside
        // touch, both enabled in buildMessageDialog.
        MessageDialogParams params = buildMessageDialog();
        params.title = this.activity.getString(R.string.reset_confirm);
        params.message = this.activity.getString(R.string.reset_confirm_message);
        ResetConfirmListener confirmListener = new ResetConfirmListener(this, params);
        params.positiveText = this.activity.getString(R.string.ok);
        params.positiveListener = confirmListener;
        MessageDialog.show(this.activity, params);
    }

    /**
     * Shared styling for message dialogs. The later repeated assignments set the same values
     * again, and the dark background drawable replaces the white one.
     */
    private MessageDialogParams buildMessageDialog() {
        ActivityEqualizer activityEqualizer = this.activity;
        MessageDialogParams params = new MessageDialogParams();
        params.width = ScreenUtil.getDialogWidth(activityEqualizer);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.background = new ColorDrawable(Color.WHITE);
        params.cancelable = true;
        params.titleTextSize = DensityUtil.dp2px(activityEqualizer, 20.0f);
        params.messageTextSize = DensityUtil.dp2px(activityEqualizer, 16.0f);
        params.buttonTextSize = DensityUtil.dp2px(activityEqualizer, 16.0f);
        params.canceledOnTouchOutside = true;
        params.dimAmount = 0.35f;
        params.messageColor = -10066330;
        params.negativeButtonBackground = DrawableUtil.createSelector(0, 437952241);
        params.negativeTextColor = -15032591;
        params.positiveButtonBackground = DrawableUtil.createSelector(0, 437952241);
        params.positiveTextColor = -15032591;
        params.titleColor = Color.BLACK;
        params.background = this.activity.getResources().getDrawable(R.drawable.dialog_background_dark);
        params.cancelable = true;
        params.negativeTextColor = -15032591;
        params.positiveTextColor = -15032591;
        params.titleColor = Color.BLACK;
        return params;
    }

    /**
     * Static helper so listener classes in this package can show a toast through the controller's
     * activity.
     */
    static void showToast(EqualizerController controller, int resId) {
        ToastUtil.show(controller.activity, resId);
    }
}
