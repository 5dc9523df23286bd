/*
 * The overflow menu for a song set, built on SongMenuPopup's popup window and anchor.
 * createContentView wires the menu rows to this listener. A set with a positive id gets a save
 * row; any other set gets a sort row with an icon. onClick dismisses the menu and opens the
 * equalizer, the settings, a scan dialog, random play, the add-to-list fragment or the edit
 * screen. The sort row opens a SongSortPopup instead.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.common.AlertDialogUtils;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.home.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ScreenUtil;

public final class PlaylistMenuPopup extends SongMenuPopup
  implements View.OnClickListener
{
  /**
   * Must be non-null, because createContentView reads its id.
   */
  private MusicSet playlist;

  /**
   * Passes 0 to the parent constructor.
   */
  public PlaylistMenuPopup(Activity activity, MusicSet playlist)
  {
    super(activity, 0);

    this.playlist = playlist;
  }

  @Override
  protected final View createContentView(Activity activity)
  {
    View view = LayoutInflater.from(activity).inflate(R.layout.pop_menu_playlist, null);
    //随机播放
    view.findViewById(R.id.random_play).setOnClickListener(this);
    //均衡器
    view.findViewById(R.id.music_eq).setOnClickListener(this);
    //设置
    view.findViewById(R.id.setting).setOnClickListener(this);
    view.findViewById(R.id.file_scan).setOnClickListener(this);
    //编辑
    view.findViewById(R.id.edit).setOnClickListener(this);
    TextView sortView = (TextView)view.findViewById(R.id.sort);
    TextView saveView = (TextView)view.findViewById(R.id.save_playlist);
    // A positive id offers saving and hides sorting; any other id hides saving and shows the sort
    // row.
    if (this.playlist.getId() > 0)
    {
      saveView.setOnClickListener(this);
      sortView.setVisibility(View.GONE);
    }
    else
    {
      saveView.setVisibility(View.GONE);
      //图标
      sortView.setCompoundDrawables(null, null, getIconDrawable(), null);
      //排序
      sortView.setOnClickListener(this);
    }
    return view;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    // Phones dismiss the menu first; on tablets it stays open and the sort popup is placed beside
    // the anchor.
    case R.id.sort:
      //如果不是平板
      if (!ScreenUtil.isPad(this.activity))
        this.popup.dismiss();
      //排序菜单
      new SongSortPopup(this.activity).show(view, this.anchorView);
      break;
    case R.id.music_eq:
      this.popup.dismiss();
      this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
      break;
    case R.id.setting:
      this.popup.dismiss();
      this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
      break;
    case R.id.file_scan:
      this.popup.dismiss();
      // The dialog's listener is built around this popup.
      AlertDialogUtils.showDialog(this.activity, new PlaylistMenuDialogListener(this));
      break;
    case R.id.random_play:
      this.popup.dismiss();
      if (this.playlist != null)
      {
        //如果不属于当前播放音乐组合
        if (!this.playlist.equals(MyApplication.instance.getCurrentSet()))
          MusicPlayService.play(this.activity, this.playlist, null);
        else
          MusicPlayService.sendAction(this.activity, "music_action_next_with_random");
      }
      break;
    case R.id.save_playlist:
      this.popup.dismiss();
      ((MainActivity)this.activity).showFragment(AddToListFragment.newInstance(this.playlist));
      break;
    case R.id.edit:
      this.popup.dismiss();
      Intent intent = new Intent(this.activity, ActivityEdit.class);
      // The edit screen receives the set under the "set" extra.
      intent.putExtra("set", this.playlist);
      this.activity.startActivity(intent);
      break;
    default:
      break;
    }
  }
}
