/*
 * Runs playback as a started service that is never bound. The static helpers wrap each request in
 * an intent built by ImagePathUtil and pass it to startService. onStartCommand then matches the
 * action string and calls the shared MusicPlayer from MyApplication, reading extras as
 * serializable "set" and "music" or as the int "value". onCreate adds the service to
 * MyApplication.instance.listeners and onDestroy removes it; in between, player callbacks redraw
 * the foreground notification, the lock-screen RemoteControlClient and every widget. The sleep
 * timer lives both as a delayed Runnable on the handler and as an end time in PreferenceManager,
 * which onCreate reads to arm the Runnable again after the service is recreated.
 */
package com.prisario.music.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayStateListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.playback.BaseNotification;
import com.prisario.music.model.playback.ExpandedNotification;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.RemoteMetadataUpdater;
import com.prisario.music.model.playback.SimpleNotification;
import com.prisario.music.util.ImagePathUtil;
import com.prisario.music.util.PreferenceManager;
import com.prisario.music.widget.SkinWidgetUpdater;
import com.prisario.music.widget.TaskExecutor;
import com.prisario.music.widget.TextWidgetUpdater;
import com.prisario.music.widget.WidgetProviders;

import java.util.ArrayList;

/**
 * Plays the music: every helper below sends an intent here, and the service hands it to the
 * player. While it runs it keeps the notification, the lock-screen controls and the widgets in
 * step with the player, and runs the sleep timer.
 */
public class MusicPlayService extends Service implements PlayStateListener {
    /**
     * Public because the rows of the music list widget build this action themselves.
     */
    public static final String ACTION_PLAY_AT = "music_action_play_at";
    private static final String ACTION_PLAY = "music_action_play";
    private static final String ACTION_ADD_SET = "music_action_add_set";
    private static final String ACTION_ADD_MUSIC = "music_action_add_music";
    private static final String ACTION_REMOVE = "music_action_remove";
    private static final String ACTION_UPDATE_MUSIC = "music_action_update_music";
    private static final String ACTION_UPDATE_PLAYLIST = "music_action_update_playlist";
    /**
     * One fixed id, so each startForeground call replaces the same notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Made while the service object is built on the main thread, so sleepTask runs there;
     * onDestroy and every new sleep request remove it.
     */
    private final Handler handler = new Handler();
    private final Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            // Time is up: the music stops and the timer is off.
            PreferenceManager.getInstance().setSleepMinutes(0);
            // Clearing the saved end time keeps onCreate from arming the timer again if the
            // service is recreated later.
            PreferenceManager.getInstance().setSleepEndTime(0L);
            // The player is paused and stopSelf is not called, so the service keeps running.
            player.pause();
        }
    };
    /**
     * Taken from MyApplication, so the service drives the same player the pages use and listens to
     * it.
     */
    private MusicPlayer player;
    /**
     * Chosen once in onCreate by API level; buildNotification turns the current song and the
     * playing flag into the foreground notification.
     */
    private BaseNotification notification;
    /**
     * Registered with audioManager in onCreate and unregistered in onDestroy; its PendingIntent
     * sends play/pause back to this service.
     */
    private RemoteControlClient remoteControlClient;
    private AudioManager audioManager;

    /**
     * The set and the song travel as extras that onStartCommand reads back with
     * getSerializableExtra and casts, so both must arrive as those types.
     */
    public static void play(Context c, MusicSet set, Music music) {
        Intent intent = ImagePathUtil.buildActionIntent(c, ACTION_PLAY);
        intent.putExtra("set", set);
        intent.putExtra("music", music);
        c.startService(intent);
    }

    public static void addMusicSet(Context c, MusicSet set) {
        Intent intent = ImagePathUtil.buildActionIntent(c, ACTION_ADD_SET);
        intent.putExtra("set", set);
        c.startService(intent);
    }

    public static void addMusic(Context c, Music music) {
        Intent intent = ImagePathUtil.buildActionIntent(c, ACTION_ADD_MUSIC);
        intent.putExtra("music", music);
        c.startService(intent);
    }

    /**
     * The index travels as the int extra "value", which onStartCommand reads once for every
     * action.
     */
    public static void playAt(Context c, int index) {
        sendActionWithValue(c, ACTION_PLAY_AT, index);
    }

    /**
     * Entry point for actions with no payload, such as the "music_action_*" and "opraton_action_*"
     * strings that onStartCommand matches; an action that matches nothing still starts the service
     * and then does nothing more.
     */
    public static void sendAction(Context c, String action) {
        c.startService(ImagePathUtil.buildActionIntent(c, action));
    }

    /**
     * The value means different things per action: a queue index for play-at, minutes for sleep,
     * the widget kind for a skin change, a preset index for preset select.
     */
    public static void sendActionWithValue(Context c, String action, int value) {
        c.startService(ImagePathUtil.buildActionIntentWithExtra(c, action, value));
    }

    /**
     * Songs were deleted, edited, added or sorted: the queue reads its songs again, and the pages
     * theirs (onPlayListChanged).
     */
    public static void notifyDataChanged(Context c) {
        // Handled in onStartCommand by player.reload().
        sendAction(c, "opraton_action_update_music_queue");
    }

    public static void removeMusic(Context c, Music music) {
        Intent intent = ImagePathUtil.buildActionIntent(c, ACTION_REMOVE);
        intent.putExtra("music", music);
        c.startService(intent);
    }

    /** Songs joined the library: the queue reads its songs again. */
    public static void updateMusicList(Context c, ArrayList musics) {
        notifyDataChanged(c);
    }

    public static void updateMusic(Context c, Music music) {
        Intent intent = ImagePathUtil.buildActionIntent(c, ACTION_UPDATE_MUSIC);
        intent.putExtra("music", music);
        c.startService(intent);
    }

    public static void updatePlaylist(Context c) {
        sendAction(c, ACTION_UPDATE_PLAYLIST);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Callers reach the service only through intents, so a bind request gets no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MyApplication.instance.getPlayer();
        // The big layout needs Android 4.1 (API 16); older ones get the single layout.
        notification = Build.VERSION.SDK_INT >= 16 ? new ExpandedNotification(this) : new SimpleNotification(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Media buttons of the lock screen play and pause.
        Intent buttonIntent = ImagePathUtil.buildActionIntent(this, "music_action_play_pause");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action, and
        // FLAG_IMMUTABLE means the sender cannot add extras to it.
        remoteControlClient = new RemoteControlClient(PendingIntent.getService(this, 0, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Only the play/pause key is declared, so that is the only lock-screen button that reaches
        // the service.
        remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
        audioManager.registerRemoteControlClient(remoteControlClient);
        // From here on, player changes reach onMusicChanged, onPlayingChanged and the other
        // callbacks below.
        MyApplication.instance.listeners.add(this);
        // The saved equalizer settings go onto the player's audio session.
        EqualizerManager.getInstance();
        // A timer set before the service was stopped goes on.
        long left = PreferenceManager.getInstance().getSleepEndTime() - System.currentTimeMillis();
        // Example: an end time 5 minutes ahead gives left = 300000 and posts the task that far
        // ahead; an end time of 0 (timer off) or one already past gives left <= 0, and nothing is
        // posted.
        if (left > 0) {
            handler.postDelayed(sleepTask, left);
        }
    }

    @Override
    public void onDestroy() {
        // Leaving the listener list first means later player callbacks no longer reach a service
        // that is being torn down.
        MyApplication.instance.listeners.remove(this);
        // The pending timer is cancelled, but its end time stays saved, so onCreate arms it again
        // if the service starts before that time.
        handler.removeCallbacks(sleepTask);
        audioManager.unregisterRemoteControlClient(remoteControlClient);
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no action there is no command to run; START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        // Read for every action and 0 when absent; only play-at, sleep, widget skin and preset
        // select use it.
        int value = intent.getIntExtra("value", 0);
        if (ACTION_PLAY.equals(action)) {
            player.play((MusicSet) intent.getSerializableExtra("set"), (Music) intent.getSerializableExtra("music"));
        } else if (ACTION_ADD_SET.equals(action)) {
            player.addMusicSet((MusicSet) intent.getSerializableExtra("set"));
        } else if (ACTION_ADD_MUSIC.equals(action)) {
            player.addMusic((Music) intent.getSerializableExtra("music"));
        } else if (ACTION_PLAY_AT.equals(action)) {
            player.playAt(value);
        } else if (ACTION_REMOVE.equals(action)) {
            player.removeMusic((Music) intent.getSerializableExtra("music"));
        } else if (ACTION_UPDATE_MUSIC.equals(action)) {
            player.updateMusic((Music) intent.getSerializableExtra("music"));
        } else if (ACTION_UPDATE_PLAYLIST.equals(action)) {
            player.updatePlaylist();
        } else if ("music_action_play_pause".equals(action)) {
            player.playPause();
        } else if ("music_action_next".equals(action)) {
            player.next();
        } else if ("music_action_previous".equals(action)) {
            player.previous();
        } else if ("music_action_next_with_random".equals(action)) {
            player.nextRandom();
        } else if ("music_action_stop".equals(action)) {
            // Stops the music and the service, and takes the notification away.
            player.stop();
            stopSelf();
        } else if ("music_action_clear".equals(action)) {
            player.clear();
        } else if ("opraton_action_change_mode".equals(action)) {
            player.changeMode();
        } else if ("opraton_action_update_music_queue".equals(action)) {
            player.reload();
        } else if ("opraton_action_change_favourite".equals(action)) {
            Music music = player.getCurrentMusic();
            if (music != null) {
                MusicSetManager manager = MusicSetManager.getInstance();
                // Passes 0 when isFavourite reports true and 1 otherwise, so repeated presses
                // alternate; the current time goes along with the change.
                manager.updateMusicSet(manager.isFavourite(music.getId()) ? 0 : 1, System.currentTimeMillis(), music.getId());
                // Favourites may be playing; the pages show the change.
                player.reload();
            }
        } else if ("opraton_action_sleep".equals(action)) {
            // Any earlier timer is cancelled first, so a new choice replaces it and a value of 0
            // only turns the timer off.
            handler.removeCallbacks(sleepTask);
            PreferenceManager.getInstance().setSleepMinutes(value);
            // Example: value 30 saves now + 1800000 ms and posts the task 1800000 ms ahead; the
            // long literal 60000L makes value * 60000L a long product.
            PreferenceManager.getInstance().setSleepEndTime(value == 0 ? 0L : System.currentTimeMillis() + value * 60000L);
            if (value > 0) {
                handler.postDelayed(sleepTask, value * 60000L);
            }
        } else if ("opraton_action_change_widget_skin".equals(action)) {
            // The next of the three backgrounds: 0 for the skin widget, 1 for the text widget.
            PreferenceManager preferences = PreferenceManager.getInstance();
            if (value == 0) {
                // Example: stored theme 2 gives (2 + 1) % 3 = 0, so repeated taps cycle 0, 1, 2;
                // the static currentSkin and the preference get the same value.
                SkinWidgetUpdater.currentSkin = (preferences.getSkinWidgetTheme() + 1) % 3;
                preferences.setSkinWidgetTheme(SkinWidgetUpdater.currentSkin);
            } else {
                TextWidgetUpdater.currentSkin = (preferences.getTextWidgetTheme() + 1) % 3;
                preferences.setTextWidgetTheme(TextWidgetUpdater.currentSkin);
            }
            // Every widget is redrawn so the new background shows at once.
            WidgetProviders.updateAll(this);
        } else if ("opraton_action_select_preset".equals(action)) {
            // A row of the equalizer widget: the preset at that index of the list it shows.
            EqualizerManager.getInstance().setCurrentPreset(MusicSetManager.getInstance().getAllPresets().get(value));
        }
        // Returned for every action: once the service is killed it stays down until a helper sends
        // another intent.
        return START_NOT_STICKY;
    }

    /** The notification shows the current song; with none there is no notification. */
    private void updateNotification() {
        Music music = player.getCurrentMusic();
        if (music == null) {
            stopForeground(true);
            return;
        }
        // Called on every song or play-state change; it keeps the service in the foreground while
        // a song is set and replaces the notification under NOTIFICATION_ID with one that shows
        // the new state.
        startForeground(NOTIFICATION_ID, notification.buildNotification(music, player.isPlaying()));
    }

    @Override
    public void onMusicChanged(Music music) {
        updateNotification();
        // A null song means the queue emptied; updateNotification has already removed the
        // notification, and the lock-screen data is left as it was.
        if (music != null) {
            // The art loads synchronously: off the main thread.
            TaskExecutor.execute(new RemoteMetadataUpdater(remoteControlClient, music));
        }
        // The widgets show the current song, so they are redrawn.
        WidgetProviders.updateAll(this);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        updateNotification();
        // The lock-screen controls follow the player's playing flag.
        remoteControlClient.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING
                : RemoteControlClient.PLAYSTATE_PAUSED);
        WidgetProviders.updateAll(this);
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onPlayListChanged() {
        // The widgets are redrawn so any list of the queue shows the change.
        WidgetProviders.updateAll(this);
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void refreshMode() {
        // The play mode changed; the widgets are redrawn to show it.
        WidgetProviders.updateAll(this);
    }
}
