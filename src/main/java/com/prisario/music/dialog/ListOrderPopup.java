/*
 * Lets the user pick one of two layouts for the song list of one set, stored per setId. createView
 * checks the row whose index equals the stored order. onClick saves the clicked index and passes
 * it to a SongListFragment found by tag, if one is attached. Unlike the sort popups it has no
 * direction row, and it does not refresh MusicSetManager.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.home.SongListFragment;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.ScreenUtil;

public final class ListOrderPopup extends SongSortPopup
{
  /**
   * The key under which the list order preference is read and written.
   */
  private int setId;

  public ListOrderPopup(Activity activity, int setId)
  {
    super(activity);
    this.setId = setId;
  }

  @Override
  protected final View createView(Activity activity)
  {
    View view = LayoutInflater.from(activity).inflate(R.layout.sort_list, null);
    int i = getIconSize();
    // The stored order is used as a row index: 0 checks the first row, 1 the second, and any other
    // value checks none.
    int order = PreferenceManager.getInstance().getListOrder(this.setId);
    int[] ids = { R.id.title_list, R.id.grid_list };
    TextView[] views = new TextView[ids.length];
    for (int k = 0; k < views.length; k++)
    {
      views[k] = ((TextView)view.findViewById(ids[k]));
      Drawable drawable;
      if (order == k)
      {
        views[k].setSelected(true);
        drawable = this.activity.getResources().getDrawable(R.drawable.ic_option_checked);
        drawable.setColorFilter(skin.getColorFilter());
      }
      else
      {
        drawable = this.activity.getResources().getDrawable(R.drawable.ic_option_normal);
        views[k].setSelected(false);
      }
      drawable.setBounds(0, 0, i, i);
      views[k].setCompoundDrawables(null, null, drawable, null);
      views[k].setOnClickListener(this);
      // The tag 0 or 1 becomes the saved order in onClick.
      views[k].setTag(Integer.valueOf(k));
    }
    // On tablets the list_option view is hidden.
    if (ScreenUtil.isPad(this.activity))
      view.findViewById(R.id.list_option).setVisibility(View.GONE);
    return view;
  }

  @Override
  public final void onClick(View view)
  {
    int i = ((Integer)view.getTag()).intValue();
    PreferenceManager.getInstance().setListOrder(this.setId, i);
    // The fragment is looked up by the tag equal to its class's simple name, so it must have been
    // added under that tag for the layout to change at once.
    SongListFragment songListFragment = (SongListFragment)((BaseActivity)this.activity).getSupportFragmentManager().findFragmentByTag(SongListFragment.class.getSimpleName());
    // With no such fragment only the preference changes, and the new layout shows when the list is
    // next built from it.
    if (songListFragment != null)
      songListFragment.updateLayoutManager(i);
    this.popup.dismiss();
  }
}
