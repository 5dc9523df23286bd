/*
 * Fills each folder row from a MusicSet. The set's name is treated as a file path and split into
 * its last segment and its parent, then shown with a song count and cover art. setItems replaces
 * the whole list and redraws every row. Rows read owner.skin for the fallback icon, so the
 * fragment's skin must be set before any row binds.
 */
package com.prisario.music.activity.home;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.R;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.art.AlbumArtLoader;
import com.prisario.music.view.BaseAdapter2;
import com.prisario.music.view.BaseViewHolder;

import java.io.File;
import java.util.List;

final class FolderAdapter extends BaseAdapter2 {

    /**
     * Raw list of MusicSet. It is null until the first setItems call, and getItemCount turns that
     * into zero rows.
     */
    private List items;
    final FolderFragment owner;
    private LayoutInflater inflater;
    private String sizeSuffix;

    public FolderAdapter(FolderFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
        // Built once so each bind only appends to the count; for example, 12 songs shows "12"
        // followed by a space and the title string.
        sizeSuffix = " " + owner.activity.getString(R.string.title_folder);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View v = inflater.inflate(R.layout.list_item_folder, null);
        return new FolderHolder(owner, v);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        FolderHolder viewHolder = (FolderHolder) holder;
        MusicSet item = (MusicSet) items.get(position);

        // -6 is the id of the folder set
        AlbumArtLoader.showPathArt(viewHolder.cover, item,
                owner.skin.getIconRes(-6, false));
        // Example: the name "/sdcard/Music/Rock" shows "Rock" on the name line and "/sdcard/Music"
        // on the path line. File.getParent gives null when the name has no separator.
        File file = new File(item.getName());
        viewHolder.nameText.setText(file.getName());
        viewHolder.sizeText.setText(item.getMusicCount() + sizeSuffix);
        viewHolder.pathText.setText(file.getParent());
        // Stored so the holder's clicks act on the set bound last, since holders are reused across
        // positions.
        viewHolder.item = item;
        viewHolder.menuView.setOnClickListener(viewHolder);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
