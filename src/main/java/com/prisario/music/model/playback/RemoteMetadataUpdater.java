/*
 * A Runnable that pushes a song's title, album, artist, duration and artwork to a
 * RemoteControlClient in one edit. Both fields are public and are only read when run executes, so
 * they can be replaced before the task runs.
 */
package com.prisario.music.model.playback;

import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.art.AlbumArtLoader;
import com.lb.library.ScreenUtil;

public final class RemoteMetadataUpdater implements Runnable {
    public RemoteControlClient client;
    public Music song;

    public RemoteMetadataUpdater(RemoteControlClient client, Music song) {
        this.client = client;
        this.song = song;
    }

    @Override
    public final void run() {
        // Create new metadata for the client.
        RemoteControlClient.MetadataEditor editor = client.editMetadata(true);

        // Place the song info in the remote control metadata.
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitle());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.getAlbum());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getArtist());
        editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, song.getDuration());

        // Load the album art and place in the metadata.
        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                AlbumArtLoader.loadSongBitmapSized(this.song, ScreenUtil.getScreenWidth(MyApplication.instance),
                        ScreenUtil.getScreenWidth(MyApplication.instance), R.drawable.ic_art_default));

        // Send out the changes!
        editor.apply();
    }
}
