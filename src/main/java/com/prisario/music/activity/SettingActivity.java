/*
 * Shows the settings screen in the current skin, with one switch that turns volume fading on or
 * off. onCreate loads the stored flag into the box before it attaches the change listener. After
 * that, every change is written through PreferenceManager and copied into the box's selected
 * state. A change can come from tapping the box itself or from tapping the whole row, which
 * toggles the box.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PreferenceManager;

/**
 * The settings that only this screen sets: fading the volume in and out when playback starts and
 * pauses.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox fadeBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SkinStyle skin = MyApplication.instance.skin;
        View actionBar = findViewById(R.id.action_bar);
        // Adds the status bar height to the action bar's padding, so the bar's own views sit below
        // the translucent status bar.
        setActionBarHeight(actionBar);
        actionBar.setBackgroundColor(skin.getBorderColor());
        findViewById(R.id.action_back).setOnClickListener(this);
        setSkinBackground(findViewById(R.id.setting_root));
        ((TextView) findViewById(R.id.setting_fade_title)).setTextColor(skin.getTextColor());
        ((TextView) findViewById(R.id.setting_fade_summary)).setTextColor(skin.getHintColor());

        fadeBox = findViewById(R.id.setting_fade_box);
        fadeBox.setButtonDrawable(skin.createSwitchDrawable(this));
        // The stored value is set while no listener is attached yet, so loading it does not call
        // setFadeEnabled and write the same value back.
        fadeBox.setChecked(PreferenceManager.getInstance().isFadeEnabled());
        // Selected is kept equal to checked, both here and in onCheckedChanged, so the two never
        // differ.
        fadeBox.setSelected(fadeBox.isChecked());
        fadeBox.setOnCheckedChangeListener(this);
        findViewById(R.id.setting_fade).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_back) {
            finish();
        } else if (view.getId() == R.id.setting_fade) {
            // Toggling the box fires onCheckedChanged, so a row tap stores the new value the same
            // way a direct tap on the box does.
            fadeBox.toggle();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        PreferenceManager.getInstance().setFadeEnabled(checked);
        button.setSelected(checked);
    }
}
