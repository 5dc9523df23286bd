/*
 * Holds the app-wide state that activities and pages reach through the static instance: the
 * current skin, the playback listeners and the single MusicPlayer. onCreate sets instance first,
 * so it is already in place while the skin and the player are built. The getters pass straight
 * through to the player and need onCreate to have run.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.widget.SkinWatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyApplication extends Application {

    /**
     * Set in onCreate and null until then.
     */
    public static MyApplication instance;

    /** The skin every page draws with; notifySkinChanged() rebuilds it. */
    public SkinStyle skin;

    /**
     * Told by the player about every playback change. A listener may remove itself while the list is
     * walked.
     */
    public final List<PlayStateListener> listeners = new CopyOnWriteArrayList<PlayStateListener>();

    /**
     * Created once, in onCreate, after the skin.
     */
    private MusicPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        skin = SkinManager.createSkinStyle(this);
        player = new MusicPlayer(this);
    }

    public MusicPlayer getPlayer() {
        return player;
    }

    public MusicSet getCurrentSet() {
        return player.getPlayingSet();
    }

    public Music getCurrentMusic() {
        return player.getCurrentMusic();
    }

    public boolean isPlaylistEmpty() {
        // True when the play queue's song list holds no songs.
        return player.getPlayQueue().getMusicList().isEmpty();
    }

    /** Reads the stored skin settings again and redraws every page that watches the skin. */
    public void notifySkinChanged() {
        // The field is replaced before SkinWatcher redraws, so applySkin code that reads
        // MyApplication.instance.skin gets the new skin.
        skin = SkinManager.createSkinStyle(this);
        SkinWatcher.applySkin();
    }
}
