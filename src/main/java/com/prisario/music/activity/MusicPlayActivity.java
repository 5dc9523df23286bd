/*
 * Shows the current song from the shared MusicPlayer and sends the control buttons to
 * MusicPlayService as action strings. A Handler loop updates the position between onStart and
 * onStop. Song, play state and mode changes arrive through overridden BaseActivity callbacks. The
 * seek bar counts in the same units as the player's getPosition, with its maximum set to the
 * player's duration. While the user drags the bar, the loop stops moving it, and letting go seeks
 * the player.
 */
package com.prisario.music.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.R;
import com.lb.library.TimeUtil;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;

/**
 * The player screen: the current song with its art and position, previous / play-pause / next and
 * the play mode. The mini player and the widgets open it.
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Created with the activity on the main thread, so posted tasks run there and may touch views.
     */
    private final Handler handler = new Handler();
    /** While visible, shows the play position twice a second. */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            showProgress();
            // Reposts itself every 500 ms; the loop ends only when onStop removes it.
            handler.postDelayed(this, 500L);
        }
    };
    private MusicPlayer player;
    private ImageView artView;
    private TextView titleText;
    private TextView artistText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private ImageView modeView;
    private ImageView playPauseView;
    /**
     * True while the user drags the seek bar, from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean tracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        player = MyApplication.instance.getPlayer();
        artView = findViewById(R.id.play_art);
        titleText = findViewById(R.id.play_music_title);
        artistText = findViewById(R.id.play_music_artist);
        currentTimeText = findViewById(R.id.play_time_current);
        totalTimeText = findViewById(R.id.play_time_total);
        seekBar = findViewById(R.id.play_seek_bar);
        modeView = findViewById(R.id.play_mode);
        playPauseView = findViewById(R.id.play_play_pause);
        setActionBarHeight(findViewById(R.id.action_bar));
        findViewById(R.id.play_back).setOnClickListener(this);
        findViewById(R.id.play_previous).setOnClickListener(this);
        findViewById(R.id.play_next).setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // applySkin and onMusicChanged both need the views found above, and onMusicChanged also
        // needs the player, so they come last.
        applySkin();
        // Fills in the title, art, duration and position of the current song, or the empty state
        // when there is none.
        onMusicChanged(player.getCurrentMusic());
        playPauseView.setSelected(player.isPlaying());
        refreshMode();
    }

    private void applySkin() {
        SkinStyle skin = MyApplication.instance.skin;
        View root = findViewById(R.id.play_root);
        // Light themes get a white page and a coloured action bar. Other themes use the skin's
        // background drawable for the whole page and leave the action bar as the layout sets it.
        if (skin.isLightTheme()) {
            root.setBackgroundColor(0xFFFFFFFF);
            findViewById(R.id.action_bar).setBackgroundColor(skin.color);
        } else {
            root.setBackgroundDrawable(skin.background);
        }
        ((TextView) findViewById(R.id.play_back)).setTextColor(0xFFFFFFFF);
        titleText.setTextColor(skin.getTextColor());
        artistText.setTextColor(skin.getHintColor());
        currentTimeText.setTextColor(skin.getHintColor());
        totalTimeText.setTextColor(skin.getHintColor());
        seekBar.setProgressDrawable(skin.createProgressBarDrawable());
        modeView.setColorFilter(skin.getColorFilter());
        playPauseView.setColorFilter(skin.getColorFilter());
        ((ImageView) findViewById(R.id.play_previous)).setColorFilter(skin.getColorFilter());
        ((ImageView) findViewById(R.id.play_next)).setColorFilter(skin.getColorFilter());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts the loop at once, so the position appears without waiting half a second.
        handler.post(progressTask);
    }

    @Override
    protected void onStop() {
        // Stops the loop while the screen isn't visible.
        handler.removeCallbacks(progressTask);
        super.onStop();
    }

    private void showProgress() {
        int position = player.getPosition();
        // While the user drags, the bar keeps the thumb where the user holds it; the time text is
        // still updated from the player.
        if (!tracking) {
            seekBar.setProgress(position);
        }
        currentTimeText.setText(TimeUtil.formatDuration(position));
    }

    @Override
    public void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        if (music == null) {
            titleText.setText(R.string.playback_no_song);
            artistText.setText("");
            artView.setImageResource(R.drawable.ic_art_default);
            // With no song, the bar's maximum is 0, so it stays at 0 and a drag seeks to 0.
            seekBar.setMax(0);
            totalTimeText.setText(TimeUtil.formatDuration(0));
        } else {
            titleText.setText(music.getTitle());
            artistText.setText(music.getArtist());
            // Loads the art square at the screen's width in pixels, in RGB_565, which uses two
            // bytes per pixel.
            int size = getResources().getDisplayMetrics().widthPixels;
            AlbumArtLoader.showSongArtSized(artView, music, size, size, R.drawable.ic_art_default,
                    Bitmap.Config.RGB_565);
            int duration = player.getDuration();
            // The duration read from the player sets both the bar's range and the total time text.
            seekBar.setMax(duration);
            totalTimeText.setText(TimeUtil.formatDuration(duration));
        }
        // Refreshes the position at once, so a new song doesn't show the old position until the
        // next tick.
        showProgress();
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        playPauseView.setSelected(playing);
    }

    @Override
    public void refreshMode() {
        super.refreshMode();
        modeView.setImageResource(player.getPlayMode().getPlayIcon());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_back) {
            finish();
        } else if (id == R.id.play_previous) {
            MusicPlayService.sendAction(this, "music_action_previous");
        } else if (id == R.id.play_play_pause) {
            MusicPlayService.sendAction(this, "music_action_play_pause");
        } else if (id == R.id.play_next) {
            MusicPlayService.sendAction(this, "music_action_next");
        } else if (id == R.id.play_mode) {
            // The play mode changes in the service, and the icon follows when refreshMode is
            // called back.
            MusicPlayService.sendAction(this, "opraton_action_change_mode");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags update the text here, because progress set in showProgress writes the text
        // itself.
        if (fromUser) {
            currentTimeText.setText(TimeUtil.formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        // Seeks once, on release, to the thumb's final progress, which is already in the player's
        // units.
        player.seekTo(seekBar.getProgress());
    }
}
