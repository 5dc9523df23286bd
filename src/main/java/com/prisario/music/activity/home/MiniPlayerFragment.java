/*
 * Shows the compact now-playing bar: cover, title, artist, progress, and play/pause, next and
 * queue buttons. onCreateView reads the player state once, and hosts then push later changes
 * through onMusicChanged, setProgress and setPlayPauseSelected. The target argument picks the
 * coloring used in applySkin and decides whether the controls react. Only target 0 wires clicks,
 * which send actions to MusicPlayService, open the queue dialog, or rotate the cover and then open
 * MusicPlayActivity when the animation ends.
 */
package com.prisario.music.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlayQueueDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.model.skin.CustomSkin;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;

public class MiniPlayerFragment extends BaseFragment2 implements View.OnClickListener, Animation.AnimationListener {
    private ImageView albumView;
    private ImageView playPauseView;
    private ImageView nextView;
    private ImageView queueView;
    private View rootView;
    private TextView titleText;
    private TextView artistText;
    private ProgressBar progressBar;
    private Animation clickAnimation;
    private SkinStyle skin;
    /**
     * 0 by default, which is interactive and uses the global skin; 1 colors with the theme color
     * and 2 with the accent color; any other value falls to the global-skin branch in applySkin.
     */
    private int target;

    /**
     * Copies only the color and background of the global skin into a new SkinStyle, so this.skin
     * starts as a separate object that the target 2 branch of applySkin can read as a fallback
     * background.
     */
    public MiniPlayerFragment() {
        SkinStyle current = MyApplication.instance.skin;
        SkinStyle copy = new SkinStyle();
        copy.color = current.color;
        copy.background = current.background;
        this.skin = copy;
        this.target = 0;
    }

    public static MiniPlayerFragment newInstance(int target) {
        MiniPlayerFragment fragment = new MiniPlayerFragment();
        Bundle args = new Bundle();
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Read here rather than in the constructor, because newInstance sets the arguments only
        // after construction.
        if (getArguments() != null)
            this.target = getArguments().getInt("target", 0);
        this.rootView = layoutInflater.inflate(R.layout.fragment_mini_player, null);
        this.playPauseView = (ImageView) this.rootView.findViewById(2131362037);
        this.nextView = (ImageView) this.rootView.findViewById(2131362038);
        this.queueView = (ImageView) this.rootView.findViewById(2131362039);
        this.albumView = (ImageView) this.rootView.findViewById(2131362034);
        this.artistText = (TextView) this.rootView.findViewById(2131362036);
        this.titleText = (TextView) this.rootView.findViewById(2131362035);
        this.progressBar = (ProgressBar) this.rootView.findViewById(2131362032);
        this.clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_mini_player_cover);
        this.clickAnimation.setAnimationListener(this);
        // The initial state is pulled from the player once; later changes arrive through the
        // overridden callbacks below.
        setPlayPauseSelected(MyApplication.instance.getPlayer().isPlaying());
        setProgress(MyApplication.instance.getPlayer().getPosition());
        applySkin();
        // For targets 1 and 2 no control gets a listener, so the bar only displays state.
        if (this.target == 0) {
            this.playPauseView.setOnClickListener(this);
            this.nextView.setOnClickListener(this);
            this.queueView.setOnClickListener(this);
            this.rootView.findViewById(2131362033).setOnClickListener(this);
        }
        return this.rootView;
    }

    @Override
    public final void onMusicChanged(Music music) {
        // A null music leaves the previous title, artist, cover and progress maximum in place.
        if (music != null) {
            this.titleText.setText(music.getTitle());
            this.artistText.setText(music.getArtist());
            // Values later passed to setProgress share this scale: for example, a duration of
            // 200000 and a position of 50000 fill a quarter of the bar.
            this.progressBar.setMax(music.getDuration());
            // The placeholder follows the global skin's light or dark theme, not this.skin.
            AlbumArtLoader.showSongArt(this.albumView, music, MyApplication.instance.skin.isLightTheme() ? R.drawable.art_placeholder_light
                    : R.drawable.art_placeholder_dark);
        }
    }

    @Override
    public final void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public final void setPlayPauseSelected(boolean isPlayPause) {
        this.playPauseView.setSelected(isPlayPause);
    }

    @Override
    public final void refreshData() {
    }

    @Override
    public final void applySkin() {
        SkinStyle style;
        // For target 2 the background comes from the global skin if that skin is dark, else from
        // this.skin if it is dark, else from the current custom skin's loaded background. Because
        // this.skin is overwritten below, a repeated call reads the style chosen on the previous
        // call, not the constructor copy.
        if (this.target == 1) {
            style = new SkinStyle();
            style.color = SkinManager.getThemeColor(activity);
        } else if (this.target == 2) {
            style = new SkinStyle();
            style.color = SkinManager.getAccentColor(activity);
            if (!MyApplication.instance.skin.isLightTheme()) {
                style.background = MyApplication.instance.skin.background;
            } else if (this.skin != null && !this.skin.isLightTheme()) {
                style.background = this.skin.background;
            } else {
                CustomSkin customSkin = SkinManager.getCurrentCustomSkin(activity);
                style.background = SkinManager.loadBackground(activity, customSkin);
            }
        } else {
            // This shares the global skin object itself rather than a copy.
            style = MyApplication.instance.skin;
        }
        this.skin = style;
        this.titleText.setTextColor(this.skin.getTextColor());
        this.artistText.setTextColor(this.skin.getHintColor());
        this.rootView.setBackgroundColor(this.skin.getPanelColor());
        this.progressBar.setProgressDrawable(this.skin.createProgressBarDrawable());
        this.playPauseView.setColorFilter(this.skin.getColorFilter());
        this.nextView.setColorFilter(this.skin.getColorFilter());
        this.queueView.setColorFilter(this.skin.getColorFilter());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The full player opens only after the rotation has finished playing.
        activity.startActivity(new Intent(activity, MusicPlayActivity.class));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362033:
                // This only starts the animation; onAnimationEnd does the navigation.
                view.startAnimation(clickAnimation);
                return;
            case 2131362037:
                MusicPlayService.sendAction(activity, "music_action_play_pause");
                return;
            case 2131362038:
                MusicPlayService.sendAction(activity, "music_action_next");
                return;
            case 2131362039:
                PlayQueueDialog.newInstance().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
