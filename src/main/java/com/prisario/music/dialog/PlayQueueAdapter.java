/*
 * Binds the owning PlayQueueDialog's music list to play-queue rows. On each call it reads the
 * dialog's musicList and currentMusic fields instead of holding its own copy. Rows are recycled
 * through a holder stored in the view tag, and the current track is tinted with the skin colour.
 * Each row's more button gets a listener bound to that row's track.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.entity.Music;

final class PlayQueueAdapter extends BaseAdapter {
    private int artistColor;
    final PlayQueueDialog owner;
    private int titleColor;
    private LayoutInflater inflater;

    public PlayQueueAdapter(PlayQueueDialog owner) {
        this.owner = owner;
        inflater = LayoutInflater.from(owner.activity);
        // These fixed colour ints are for rows other than the current track, which uses
        // owner.skin.color instead.
        titleColor = -12763843;
        artistColor = -8488061;
    }

    private Music getMusic(int position) {
        return (Music) owner.musicList.get(position);
    }

    @Override
    public final int getCount() {
        // A null list reports zero rows, so the list shows empty until the dialog has a queue
        // list.
        return (owner.musicList != null) ? owner.musicList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        // On first use a row is inflated and its three child views are cached in a holder set as
        // the tag. Recycled rows fetch the holder back and skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_play_queue,
                    null);
            itemViewHolder = new ItemViewHolder(this);
            itemViewHolder.title = ((TextView) convertView
                    .findViewById(R.id.play_queue_item_name));
            itemViewHolder.artist = ((TextView) convertView
                    .findViewById(R.id.play_queue_item_artist_name));
            itemViewHolder.menu = convertView
                    .findViewById(R.id.play_queue_item_more);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView
                    .getTag();
        }
        Music music = getMusic(position);
        // Both colours are set on every bind, because a recycled row may still carry the highlight
        // from another position.
        if (owner.currentMusic != null && owner.currentMusic.equals(music)) {
            itemViewHolder.title.setTextColor(owner.skin.color);
            itemViewHolder.artist.setTextColor(owner.skin.color);
        } else {
            itemViewHolder.title.setTextColor(titleColor);
            itemViewHolder.artist.setTextColor(artistColor);
        }
        itemViewHolder.title.setText(music.getTitle());
        // The artist gets a " - " prefix so it reads on from the title, e.g. "Song" followed by "
        // - Artist".
        itemViewHolder.artist.setText(" - " + music.getArtist());
        itemViewHolder.menu
                .setOnClickListener(new ItemClickListener(this, music));
        return convertView;
    }


}
