/*
 * Handles the result message sent to MusicActionFragment's handler. It runs on the looper of the
 * thread that built the fragment. It always dismisses the progress dialog first, then reads
 * msg.obj as a song list. A non-empty list is added to the data set and the play service and
 * reported with its count. A null or empty list with a non-zero arg1 shows a missing-path toast
 * instead. An ActivityEdit host is refreshed in every case.
 */
package com.prisario.music.dialog;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.R;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

final class MusicAddHandler extends Handler
{
  /**
   * Used only for its activity, which supplies the context for the dialog, the service calls and
   * the toasts.
   */
  final MusicActionFragment fragment;

  MusicAddHandler(MusicActionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    ProgressDialog.dismiss(this.fragment.activity);
    ArrayList musics = (ArrayList)msg.obj;
    // Example: a list of three songs gives a toast formatted with 3.
    if ((musics != null) && (!musics.isEmpty()))
    {
      MusicSetManager.getInstance().addMusics(musics);
      MusicPlayService.updateMusicList(this.fragment.activity, musics);
      MusicPlayService.notifyDataChanged(this.fragment.activity);
      int i = musics.size();
      ToastUtil.showToast(this.fragment.activity.getApplicationContext(), this.fragment.activity.getString(R.string.tips_add_songlist_result, new Object[] { Integer.valueOf(i) }));
    }
    else if (msg.arg1 != 0)
    {
      ToastUtil.showToast(this.fragment.activity.getApplicationContext(), R.string.tips_path_is_not_exist);
    }
    //编辑
    if ((this.fragment.activity instanceof ActivityEdit))
    {
      ((ActivityEdit)this.fragment.activity).refreshData();
    }
  }
}
