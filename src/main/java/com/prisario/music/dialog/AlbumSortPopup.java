/*
 * Shows the album sort popup, reusing SongSortPopup's window setup and positioning but with its
 * own layout, key list and preference calls. createView checks the row that matches the stored
 * album sort key, draws the direction row, and tags every row with its index. onClick turns that
 * index back into a sort key or a direction toggle. After any click it saves the preference,
 * refreshes the album set through MusicSetManager, notifies the play service and dismisses the
 * popup.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.ScreenUtil;

public final class AlbumSortPopup extends SongSortPopup
{
    /**
     * Keys in row order. The clicked row's index is used directly as the key index, so each key's
     * position must match its row's position in the ids array in createView. The last key is a
     * count expression rather than a plain column.
     */
    private static final String[] ALBUM_SORT_KEYS;

    static
    {
      String[] as = new String[4];
      as[0] = "album";
      as[1] = "artist";
      as[2] = "year";
      as[3] = "count(musictbl._id)";
      ALBUM_SORT_KEYS = as;
    }

    public AlbumSortPopup(Activity activity)
    {
      super(activity);
    }

    @Override
    protected final View createView(Activity activity)
    {
      View view = LayoutInflater.from(activity).inflate(R.layout.sort_album, null);
      int i = getIconSize();
      String sortKey = PreferenceManager.getInstance().getAlbumSort();
      // Gives -1 when the stored key is not in the list, and then no option row is checked.
      int selected = indexOf(ALBUM_SORT_KEYS, sortKey);
      // Four option rows come first, then the direction row. The direction row's index is 4, which
      // equals ALBUM_SORT_KEYS.length, and onClick relies on that to tell it apart.
      int[] ids = { R.id.album_name, 2131362177, 2131362178, 2131362179, R.id.sort_action };
      TextView[] views = new TextView[ids.length];
      for (int m = 0; m < views.length; m++)
      {
        views[m] = ((TextView)view.findViewById(ids[m]));
        Drawable drawable;
        // Every row before the last is an option row; the last row shows the ascending or
        // descending icon instead of a check mark.
        if (m < -1 + views.length)
        {
          if (selected == m)
          {
            views[m].setSelected(true);
            drawable = this.activity.getResources().getDrawable(R.drawable.ic_option_checked);
            drawable.setColorFilter(skin.getColorFilter());
          }
          else
          {
            drawable = this.activity.getResources().getDrawable(R.drawable.ic_option_normal);
            views[m].setSelected(false);
          }
        }
        else if (PreferenceManager.getInstance().isAlbumAscending())
        {
          views[m].setSelected(true);
          drawable = this.activity.getResources().getDrawable(R.drawable.ic_sort_asc);
          drawable.setColorFilter(skin.getColorFilter());
        }
        else
        {
          views[m].setSelected(false);
          drawable = this.activity.getResources().getDrawable(R.drawable.ic_sort_desc);
        }
        // Bounds must be set explicitly because setCompoundDrawables uses the drawable's own
        // bounds.
        drawable.setBounds(0, 0, i, i);
        views[m].setCompoundDrawables(null, null, drawable, null);
        views[m].setOnClickListener(this);
        // onClick reads this index back from the tag.
        views[m].setTag(Integer.valueOf(m));
      }
      // On tablets the view with this id is hidden.
      if (ScreenUtil.isPad(this.activity))
        view.findViewById(2131362175).setVisibility(View.GONE);
      return view;
    }

    @Override
    public final void onClick(View view)
    {
      // For the direction row, the stored value is the opposite of the row's selected state.
      // Example: a selected (ascending) row saves false, which means descending.
      int i = ((Integer)view.getTag()).intValue();
      // the last entry toggles the sort direction
      if (i == ALBUM_SORT_KEYS.length)
        PreferenceManager.getInstance().setAlbumAscending(!view.isSelected());
      else
        PreferenceManager.getInstance().setAlbumSort(ALBUM_SORT_KEYS[i]);
      // This runs for every row, after the preference has been written.
      MusicSetManager.getInstance().refreshAlbums();
      MusicPlayService.notifyDataChanged(this.activity);
      this.popup.dismiss();
    }
  }
