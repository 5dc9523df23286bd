/*
 * Owns a MediaPlayer and a PlayQueue and keeps them in step. playAt moves the queue index,
 * prepares the song synchronously, saves the set and song id to the music_player preferences, then
 * starts playback through the VolumeFader. Starting and pausing are split: play and pause ask the
 * fader, which calls back onPlay and onPause, and only onPlay sets playing to true. The prepared
 * flag says whether the MediaPlayer holds the queue's current song, and calls that touch position,
 * duration or seeking check it first.
 */
package com.prisario.music.model.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayStateListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.PlaylistUtil;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one player of the app: plays the play queue with a MediaPlayer and tells
 * MyApplication's listeners of every change, on the main thread.
 * The playing set and song survive a restart.
 */
public final class MusicPlayer implements FadeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /** The state codes of onPlayStateChanged. */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    private final Context context;
    private final SharedPreferences prefs;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final PlayQueue playQueue = new PlayQueue();
    private final VolumeFader volumeFader = new VolumeFader();
    /**
     * The set the queue was loaded from. It is null after clear or when addMusic filled an empty
     * queue, and then reload has no set to read again.
     */
    private MusicSet playingSet;
    /**
     * True only from onPlay until the next pause, stop or song change. It is set false before the
     * fader runs, so a song that is still fading out already counts as paused.
     */
    private boolean playing;
    // The MediaPlayer holds the current song, ready to start
    private boolean prepared;

    public MusicPlayer(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("music_player", Context.MODE_PRIVATE);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        volumeFader.setListener(this);
        // Restores what save wrote: the set as JSON and the current song's id.
        String json = prefs.getString("set", null);
        if (json != null) {
            playingSet = PlaylistUtil.parsePlaylist(json);
            // Songs are equal by id: the queue finds the saved song in the loaded list.
            Music saved = new Music();
            // If no loaded song has this id, setMusicList falls back to index 0.
            saved.setId(prefs.getInt("music_id", -1));
            playQueue.setMusicList(MusicSetManager.getInstance().getMusicList(playingSet), saved);
        }
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final int getPosition() {
        // Before a prepare succeeds the MediaPlayer has no position to report, so 0 is returned.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public final int getDuration() {
        if (prepared) {
            return mediaPlayer.getDuration();
        }
        // Falls back to the length stored with the song, so a progress bar can show it before
        // anything is prepared.
        Music music = getCurrentMusic();
        return music == null ? 0 : music.getDuration();
    }

    public final PlayQueue getPlayQueue() {
        return playQueue;
    }

    public final Music getCurrentMusic() {
        return playQueue.getCurrentMusic();
    }

    public final int getCurrentMusicId() {
        Music music = getCurrentMusic();
        return music == null ? -1 : music.getId();
    }

    public final MusicSet getPlayingSet() {
        return playingSet;
    }

    public final PlayModeStyles getPlayMode() {
        return playQueue.getPlayMode();
    }

    public final int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    /** Plays the set from the song, or from its first song (a random one when shuffling). */
    public final void play(MusicSet set, Music music) {
        List<Music> list = MusicSetManager.getInstance().getMusicList(set);
        if (list.isEmpty()) {
            return;
        }
        playingSet = set;
        playQueue.setMusicList(list, music);
        // Mode value 2 is shuffle, so with no chosen song the start is random. getRandomIndex
        // skips the current index, which is 0 here, so a list of two or more never starts on its
        // first song.
        if (music == null && playQueue.getPlayMode().getModeValue() == 2) {
            playQueue.setIndex(playQueue.getRandomIndex());
        }
        // After playAt, so that the pages read -3 with this song in it.
        playAt(playQueue.getIndex());
        notifyPlayListChanged();
    }

    /** Adds the set's songs at the end of the queue; an empty queue starts playing them. */
    public final void addMusicSet(MusicSet set) {
        if (playQueue.isEmpty()) {
            play(set, null);
            return;
        }
        // PlayQueue.add skips songs that are already queued, so the set's songs that are already
        // in the queue are dropped.
        playQueue.add(MusicSetManager.getInstance().getMusicList(set));
        notifyPlayListChanged();
    }

    /** Adds the song at the end of the queue; an empty queue starts playing it. */
    public final void addMusic(Music music) {
        // Read before adding, since afterwards the queue is no longer empty; playAt(0) then plays
        // the song just added.
        boolean empty = playQueue.isEmpty();
        playQueue.add(Collections.singletonList(music));
        notifyPlayListChanged();
        if (empty) {
            playAt(0);
        }
    }

    public final void playAt(int index) {
        // Out-of-range indexes do nothing, including the -1 that getNextIndex and getPreviousIndex
        // return for an empty queue.
        if (index < 0 || index >= playQueue.getMusicList().size()) {
            return;
        }
        playQueue.setIndex(index);
        Music music = playQueue.getCurrentMusic();
        // A failed prepare still moves the index, saves and reports the song, so the UI shows the
        // song that could not play.
        prepare(music);
        save();
        notifyMusicChanged(music);
        if (prepared) {
            // Only a song that prepared is added to set -3.
            MusicSetManager.getInstance().addMusicToSet(music.getId(), -3);
            // The new song starts (with a fade-in) even while the old one was playing; refused
            // audio focus leaves it paused.
            playing = false;
            play();
            // playing is true here only if onPlay already ran inside play(); otherwise listeners
            // are told the song is not playing yet.
            if (!playing) {
                notifyPlayingChanged(false);
            }
        } else if (playing) {
            playing = false;
            notifyPlayingChanged(false);
        }
    }

    private void prepare(Music music) {
        try {
            // A MediaPlayer must be reset before a new data source can be set on it.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            // Synchronous prepare blocks the calling thread while the file is opened and read.
            mediaPlayer.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
            prepared = false;
            ToastUtil.show(context, R.string.play_failed);
        }
    }

    public final void playPause() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    public final void play() {
        Music music = playQueue.getCurrentMusic();
        // Nothing is queued, or it is already playing: there is nothing to do.
        if (music == null || playing) {
            return;
        }
        // After a failed prepare, after clear, or after changeCurrent while paused, the song is
        // prepared here on demand.
        if (!prepared) {
            prepare(music);
            if (!prepared) {
                return;
            }
        }
        // Starts in onPlay; refused audio focus leaves it paused.
        volumeFader.fadeIn();
    }

    public final void pause() {
        if (!playing) {
            return;
        }
        // Set before the fade, so isPlaying, playPause and onCompletion treat a song that is
        // fading out as paused at once.
        playing = false;
        notifyPlayingChanged(false);
        // Pauses in onPause, at once or at the end of the fade-out.
        volumeFader.fadeOut();
    }

    /** Pauses at once, with no fade. */
    public final void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        notifyPlayingChanged(false);
        volumeFader.pauseImmediately();
    }

    public final void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public final void next() {
        // true marks a skip by the user, so mode 0 moves on and mode 3 wraps to the first song.
        playAt(playQueue.getNextIndex(true));
    }

    public final void previous() {
        playAt(playQueue.getPreviousIndex());
    }

    public final void nextRandom() {
        playAt(playQueue.getRandomIndex());
    }

    public final void changeMode() {
        // The mode object belongs to the queue, so the change affects getNextIndex at once;
        // listeners only redraw the mode.
        playQueue.getPlayMode().nextMode();
        for (PlayStateListener listener : getListeners()) {
            listener.refreshMode();
        }
    }

    /** Empties the queue: nothing plays any more. */
    public final void clear() {
        // stop runs first, so listeners hear not-playing before the song and the list are emptied.
        stop();
        mediaPlayer.reset();
        // With prepared false, position, duration and seeking ignore the reset MediaPlayer.
        prepared = false;
        playQueue.clear();
        playingSet = null;
        // With playingSet null, save removes both stored keys, so a restart begins empty.
        save();
        notifyMusicChanged(null);
        notifyPlayListChanged();
    }

    public final void removeMusic(Music music) {
        // Taken before the removal, since afterwards the current index may point at another song.
        boolean current = music.equals(playQueue.getCurrentMusic());
        playQueue.remove(music);
        // Removing the last song clears everything, including playingSet.
        if (playQueue.isEmpty()) {
            clear();
            return;
        }
        notifyPlayListChanged();
        if (current) {
            changeCurrent();
        }
        save();
    }

    /** The current song is gone: plays the one now at the index if the old one was playing. */
    private void changeCurrent() {
        if (playing) {
            // After PlayQueue.remove, the index points at the song that followed the removed one.
            playAt(playQueue.getIndex());
        } else {
            // While paused, the next song is only shown; it is prepared when play is next called.
            mediaPlayer.reset();
            prepared = false;
            notifyMusicChanged(playQueue.getCurrentMusic());
        }
    }

    /** Takes the edited tags of the song into the queue. */
    public final void updateMusic(Music music) {
        // This is the queue's own list, so setting elements edits the queue in place; every entry
        // equal to the song is replaced.
        ArrayList<Music> list = playQueue.getMusicList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(music)) {
                list.set(i, music);
            }
        }
        notifyPlayListChanged();
        if (music.equals(playQueue.getCurrentMusic())) {
            notifyMusicChanged(music);
        }
    }

    /** Takes a renamed playing playlist's new name, then reloads the queue. */
    public final void updatePlaylist() {
        // Only sets with ids above zero are looked up among the playlists; other sets keep their
        // stored object.
        if (playingSet != null && playingSet.getId() > 0) {
            for (MusicSet set : MusicSetManager.getInstance().getPlaylists(true)) {
                // The loop keeps the last match; without a match the old object stays.
                if (set.getId() == playingSet.getId()) {
                    playingSet = set;
                }
            }
        }
        reload();
    }

    /**
     * Reads the playing set's songs again, after songs were added, deleted, edited or sorted; the
     * listeners read their lists again too.
     */
    public final void reload() {
        if (playingSet == null) {
            notifyPlayListChanged();
            return;
        }
        // Song and index are taken before the list is replaced, so the same song can be found
        // again or the position kept near its old place.
        Music current = playQueue.getCurrentMusic();
        int index = playQueue.getIndex();
        List<Music> list = MusicSetManager.getInstance().getMusicList(playingSet);
        if (list.isEmpty()) {
            clear();
            return;
        }
        playQueue.setMusicList(list, current);
        notifyPlayListChanged();
        // Example: at index 5, a list that shrank to 4 songs and no longer holds the current song
        // moves to index 3, the last one.
        if (!list.contains(current)) {
            playQueue.setIndex(Math.min(index, list.size() - 1));
            changeCurrent();
        }
        save();
    }

    private void save() {
        if (playingSet == null) {
            prefs.edit().remove("set").remove("music_id").apply();
        } else {
            // getCurrentMusicId gives -1 for an empty queue.
            prefs.edit().putString("set", PlaylistUtil.toJson(playingSet)).putInt("music_id", getCurrentMusicId()).apply();
        }
    }

    @Override
    public final void onVolumeChanged(float volume) {
        // The fader's value from 0 to 1 is applied to both channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public final void onPlay() {
        // A fade-in starts silent; without one the volume is full (a fade-out left it at 0).
        float volume = PreferenceManager.getInstance().isFadeEnabled() ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
        playing = true;
        notifyPlayingChanged(true);
        for (PlayStateListener listener : getListeners()) {
            listener.onPlayStateChanged(STATE_PLAYING);
            listener.onPlayStart();
        }
    }

    @Override
    public final void onPause() {
        // Pausing is only valid on a prepared MediaPlayer that is running, so all other states are
        // skipped.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        for (PlayStateListener listener : getListeners()) {
            listener.onPlayStateChanged(STATE_PAUSED);
            listener.onPlayPause();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // A song that ends while it fades out to a pause stays paused.
        if (!playing) {
            return;
        }
        // false marks a song that ended by itself, so mode 0 repeats it and mode 3 returns -1
        // after the last song.
        int next = playQueue.getNextIndex(false);
        if (next >= 0) {
            playAt(next);
            return;
        }
        // In order: the list ends after its last song.
        stop();
        for (PlayStateListener listener : getListeners()) {
            listener.onPlayStateChanged(STATE_STOPPED);
            listener.onPlayEnd();
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Handled: no onCompletion follows. The song is prepared again on the next play.
        prepared = false;
        stop();
        ToastUtil.show(context, R.string.play_failed);
        return true;
    }

    private List<PlayStateListener> getListeners() {
        // Listeners are read from the application on every notify, so listeners added later hear
        // the next change.
        return MyApplication.instance.listeners;
    }

    private void notifyMusicChanged(Music music) {
        for (PlayStateListener listener : getListeners()) {
            listener.onMusicChanged(music);
        }
    }

    private void notifyPlayingChanged(boolean isPlaying) {
        for (PlayStateListener listener : getListeners()) {
            listener.onPlayingChanged(isPlaying);
        }
    }

    private void notifyPlayListChanged() {
        for (PlayStateListener listener : getListeners()) {
            listener.onPlayListChanged();
        }
    }
}
