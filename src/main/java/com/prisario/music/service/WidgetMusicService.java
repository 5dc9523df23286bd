/*
 * Backs the list of the music list widget. The host asks onGetViewFactory for a MusicListFactory,
 * calls onDataSetChanged to copy the play queue and the current song from MyApplication, then
 * calls getCount and getViewAt to draw rows from that copy. A tapped row sends its position with
 * ACTION_PLAY_AT to MusicPlayService, which plays the song at that index of the queue.
 */
package com.prisario.music.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.ImagePathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the play queue to the list of the music list widget. A tapped row plays that song.
 */
public class WidgetMusicService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each request gets a new factory, which holds no songs until onDataSetChanged runs.
        return new MusicListFactory(getApplicationContext());
    }

    private static final class MusicListFactory implements RemoteViewsFactory {
        private final Context context;
        private final List<Music> musicList = new ArrayList<>();
        /**
         * Song playing at the last refresh; each row is compared with it through equals.
         */
        private Music currentMusic;

        MusicListFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // A copy, so the list can't change under the widget host while it reads the rows.
            musicList.clear();
            musicList.addAll(MyApplication.instance.getPlayer().getPlayQueue().getMusicList());
            // Read in the same refresh as the list, so the highlight matches the rows shown.
            currentMusic = MyApplication.instance.getCurrentMusic();
        }

        @Override
        public void onDestroy() {
            musicList.clear();
        }

        @Override
        public int getCount() {
            return musicList.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Music music = musicList.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_music_list_item);
            row.setTextViewText(R.id.widget_item_title, music.getTitle());
            row.setTextViewText(R.id.widget_item_artist, music.getArtist());
            // The playing song is drawn in the highlight colour.
            boolean current = music.equals(currentMusic);
            row.setTextColor(R.id.widget_item_title, current ? 0xFF7EB2F2 : 0xFFFFFFFF);
            row.setTextColor(R.id.widget_item_artist, current ? 0xFF7EB2F2 : 0xB3FFFFFF);
            // Merged into the list's template intent to MusicPlayService: plays the song at this index.
            row.setOnClickFillInIntent(R.id.widget_item_layout,
                    ImagePathUtil.buildActionIntentWithExtra(context, MusicPlayService.ACTION_PLAY_AT, position));
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
