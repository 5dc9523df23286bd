/*
 * The base sort popup for songs and the parent of the album, artist and list-order popups. The
 * constructor builds a focusable popup window, 190 dp wide, that dismisses on an outside touch,
 * and keeps the skin and activity for subclasses. show calls createView each time and places the
 * result at the top right on phones, or left of the parent on tablets. Subclasses override
 * createView and onClick as a pair: the rows' index tags link the two. onClick turns a tag into a
 * sort key or the direction toggle, saves it, refreshes and dismisses.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class SongSortPopup
  implements View.OnClickListener
{
  /**
   * Six keys, one for each of the first six rows; the seventh row, at index 6, toggles direction.
   */
  private static final String[] SONG_SORT_KEYS;
  protected Activity activity;
  protected SkinStyle skin;
  protected PopupWindow popup;

  static
  {
    String[] keys = new String[6];
    keys[0] = "title";
    keys[1] = "artist";
    keys[2] = "album";
    keys[3] = "folder_path";
    keys[4] = "date";
    keys[5] = "year";
    SONG_SORT_KEYS = keys;
  }

  public SongSortPopup(Activity activity)
  {
    // The skin is read once here; its color filter tints the checked and ascending icons.
    this.skin = MyApplication.instance.skin;
    this.activity = activity;
    this.popup = new PopupWindow(activity);
    this.popup.setFocusable(true);
    this.popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.menu_bg));
    this.popup.setOutsideTouchable(true);
    this.popup.setWidth(DensityUtil.dipToPx(this.activity, 190f));
    this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * A linear search that returns the position of key, or -1 when key is absent or null, since
   * equals(null) is false. Example: "album" in SONG_SORT_KEYS gives 2.
   */
  protected static int indexOf(String[] keys, String key)
  {
    int i = 0;
    for (String item : keys)
    {
      if (item.equals(key))
        return i;
      i++;
    }
    i = -1;
    return i;
  }

  /**
   * 20 dp converted to pixels, used as both the width and the height of each row's end icon.
   */
  protected final int getIconSize()
  {
    return DensityUtil.dipToPx(this.activity, 20f);
  }

  protected View createView(Activity activity)
  {
    View view = LayoutInflater.from(activity).inflate(R.layout.sort_song, null);
    int i = getIconSize();
    String sortKey = PreferenceManager.getInstance().getSongSort();
    int selected = indexOf(SONG_SORT_KEYS, sortKey);
    // Seven rows, in the same order as SONG_SORT_KEYS, followed by the direction row.
    int[] ids = { 2131362183, 2131362184, 2131362185, R.id.folder_name, R.id.date, 2131362188, R.id.sort_action };
    TextView[] views = new TextView[ids.length];
    for (int m = 0; m < views.length; m++)
    {
      views[m] = ((TextView)view.findViewById(ids[m]));
      Drawable drawable;
      // Only the last row is the direction row; every earlier row is an option row.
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
      else if (PreferenceManager.getInstance().isSongAscending())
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
      // Explicit bounds are needed because setCompoundDrawables uses the drawable's bounds as they
      // are set.
      drawable.setBounds(0, 0, i, i);
      views[m].setCompoundDrawables(null, null, drawable, null);
      views[m].setOnClickListener(this);
      views[m].setTag(Integer.valueOf(m));
    }
    // On tablets the view with this id is hidden.
    if (ScreenUtil.isPad(this.activity))
      view.findViewById(2131362175).setVisibility(View.GONE);
    return view;
  }

  public final void show(View parent, View anchor)
  {
    // The content is rebuilt on every show, so it reflects the current preferences, and subclasses
    // supply their own layout.
    View contentView = createView(this.activity);
    this.popup.setContentView(contentView);
    int[] location = new int[2];
    parent.getLocationOnScreen(location);
    // On a tablet, x is the parent's left edge minus the popup width plus 10 dp, which puts the
    // popup mostly left of the parent, top-aligned with it.
    if (!ScreenUtil.isPad(this.activity))
      this.popup.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dipToPx(this.activity, 5f), 0);
    else
      this.popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0] - this.popup.getWidth() + DensityUtil.dipToPx(this.activity, 10f), location[1]);
  }

  @Override
  public void onClick(View view)
  {
    // Tag 6 equals SONG_SORT_KEYS.length and flips the direction: a selected (ascending) row saves
    // false. Tags 0 to 5 store the key at that index.
    int i = ((Integer)view.getTag()).intValue();
    // the last entry toggles the sort direction
    if (i == SONG_SORT_KEYS.length)
      PreferenceManager.getInstance().setSongAscending(!view.isSelected());
    else
      PreferenceManager.getInstance().setSongSort(SONG_SORT_KEYS[i]);
    // Runs after the preference write for every row; then listeners are notified and the popup
    // closes.
    MusicSetManager.getInstance().refreshSongs();
    MusicPlayService.notifyDataChanged(this.activity);
    this.popup.dismiss();
  }
}
