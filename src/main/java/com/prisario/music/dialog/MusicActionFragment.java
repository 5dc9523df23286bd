/*
 * A confirmation dialog fragment for queue and playlist actions; the action is chosen by an
 * integer mode stored in the arguments. onCreateView picks heading, message and confirm texts for
 * the mode. onClick acts only when the positive button is pressed: clear the queue (3), delete a
 * song, a set or a song list (1), open the add screen (2), clear a playlist's entries (4) or
 * delete a playlist (5). Set and list deletes run on PlaylistDeleteThread or MusicDeleteThread
 * behind a progress dialog. Any other mode throws IllegalArgumentException.
 */
package com.prisario.music.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicUtil;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

public final class MusicActionFragment extends BaseFragment
  implements View.OnClickListener
{
  /**
   * Package-visible. Holds a MusicAddHandler bound to this fragment, created in the constructor.
   */
  Handler handler;
  /**
   * Read from the arguments in onCreateView and checked again in onClick, so onCreateView must run
   * before a click.
   */
  private int mode;
  private String messageText;
  private String confirmText;
  private String headingText;

  public MusicActionFragment()
  {
    this.handler = new MusicAddHandler(this);
  }

  /**
   * Mode 1 with a single song; onClick checks its path and deletes it directly.
   */
  public static MusicActionFragment newInstanceForMusic(Music music)
  {
    Bundle b = new Bundle();
    b.putInt("mode", 1);
    b.putSerializable("music", music);

    MusicActionFragment frg = new MusicActionFragment();
    frg.setArguments(b);
    return frg;
  }

  /**
   * Mode 5 with a set; onClick deletes that playlist's rows.
   */
  public static MusicActionFragment newInstanceForSet(MusicSet set)
  {
    Bundle b = new Bundle();
    b.putInt("mode", 5);
    b.putSerializable("set", set);

    MusicActionFragment frg = new MusicActionFragment();
    frg.setArguments(b);
    return frg;
  }

  /**
   * Also mode 1, but with a list stored under "musics", which onClick deletes on
   * MusicDeleteThread.
   */
  public static MusicActionFragment newInstanceForMusics(ArrayList musics)
  {
    Bundle b = new Bundle();
    b.putInt("mode", 1);
    b.putSerializable("musics", musics);

    MusicActionFragment frg = new MusicActionFragment();
    frg.setArguments(b);
    return frg;
  }

  /**
   * Mode 1 with a set stored under "set", which onClick deletes on PlaylistDeleteThread.
   */
  public static MusicActionFragment newInstanceForSetPlay(MusicSet set)
  {
    Bundle b = new Bundle();
    b.putInt("mode", 1);
    b.putSerializable("set", set);

    MusicActionFragment frg = new MusicActionFragment();
    frg.setArguments(b);
    return frg;
  }

  /**
   * Stores only the mode. Modes 2 and 3 need nothing more. For modes 4 and 5 the "set" argument is
   * then null: mode 4 only notifies, and mode 5 does nothing.
   */
  public static MusicActionFragment newInstanceForMode(int mode)
  {
    Bundle b = new Bundle();
    b.putInt("mode", mode);

    MusicActionFragment frg = new MusicActionFragment();
    frg.setArguments(b);
    return frg;
  }

  /**
   * Closes the progress dialog that was shown before a delete thread started.
   */
  @Override
  public final void dismissProgress()
  {
    ProgressDialog.dismiss(activity);
    super.onStop();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Every factory sets arguments, so getArguments() is non-null when the fragment is created
    // through one of them.
    this.mode = getArguments().getInt("mode");
    // Modes 3 and 4 show the same texts; only the action in onClick differs.
    if (this.mode == 3)
    {
      this.messageText = getString(R.string.dialog_clear_now_plays);
      this.headingText = getString(R.string.dialog_clear);
      this.confirmText = getString(R.string.dialog_clear);
    }
    else if (this.mode == 1)
    {
      this.headingText = getString(R.string.dialog_delete);
      this.confirmText = getString(R.string.dialog_delete);
      Music mus = (Music)getArguments().getSerializable("music");
      MusicSet set = (MusicSet)getArguments().getSerializable("set");
      // A single song takes priority over a set; when neither is present, the song-list message is
      // used.
      if (mus != null)
        this.messageText = getString(R.string.dialog_delete_music_message, new Object[] { });
      else if (set != null)
        this.messageText = getString(R.string.dialog_delete_muilti_music_message, new Object[] { });
      else
        this.messageText = getString(R.string.dialog_delete_muilti_music_messages);
    }
    else if (this.mode == 2)
    {
      this.headingText = getString(R.string.dialog_add);
      this.confirmText = getString(R.string.dialog_add);
      this.messageText = getString(R.string.add_to_playlist);
    }
    else if (this.mode == 4)
    {
      this.headingText = getString(R.string.dialog_clear);
      this.confirmText = getString(R.string.dialog_clear);
      this.messageText = getString(R.string.dialog_clear_now_plays);
    }
    else if (this.mode == 5)
    {
      this.headingText = getString(R.string.dialog_delete);
      this.confirmText = getString(R.string.dialog_delete);
      this.messageText = getString(R.string.dialog_delete_playlist_message, new Object[] { });
    }
    else
    {
      // An unknown mode fails here, before the layout is inflated.
      throw new IllegalArgumentException("Illegal mode : " + this.mode);
    }

    View root = inflater.inflate(R.layout.dialog_confirm, null);
    ((TextView)root.findViewById(2131361948)).setText(this.messageText);
    ((TextView)root.findViewById(R.id.negativeButton)).setText(this.headingText);
    TextView confirmButton = root.findViewById(R.id.positiveButton);
    // Both buttons share this fragment as listener, and onClick tells them apart by id.
    View cancelButton = root.findViewById(R.id.split);
    confirmButton.setText(this.confirmText);
    confirmButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    return root;
  }

  @Override
  public final void onStop()
  {
    super.onStop();
  }

  @Override
  public final void onClick(View view)
  {
    // The dialog is dismissed first for either button; only the positive button goes on to run an
    // action.
    dismiss();
    if (view.getId() == R.id.positiveButton)
    {
      if (this.mode == 3)
      {
        //清除列表
        MusicPlayService.sendAction(this.activity, "music_action_clear");
        // If a BaseFragment hosts this dialog, that parent is dismissed as well after the clear is
        // sent.
        Fragment fragment = getParentFragment();
        if ((fragment != null) && (fragment instanceof BaseFragment))
          ((BaseFragment)getParentFragment()).dismiss();
      }
      else if (this.mode == 1)
      {
        Music tempMusic = (Music)getArguments().getSerializable("music");
        MusicSet tempSet = (MusicSet)getArguments().getSerializable("set");
        ArrayList tempList = (ArrayList)getArguments().getSerializable("musics");
        // Checked in the order song, set, list; only the first one that is present is acted on.
        if (tempMusic != null)
        {
          // Result 2 shows a missing-path toast. Result 1 removes the song from the data set and
          // from the play service. Any other value does nothing.
          int result = MusicUtil.checkMusic(this.activity, tempMusic.getPath());
          if (result == 2)
          {
            ToastUtil.showToast(this.activity, R.string.tips_path_is_not_exist);
          }
          else if (result == 1)
          {
            MusicSetManager.getInstance().removeMusic(tempMusic.getId());
            ToastUtil.showToast(this.activity, R.string.tips_delete_music_successed);
            MusicPlayService.removeMusic(this.activity, tempMusic);
            MusicPlayService.notifyDataChanged(this.activity);
          }
        }
        else
        {
          if (tempSet != null)
          {
            // The thread is given this fragment and the set, and runs the delete off the UI
            // thread.
            ProgressDialog.show(this.activity, this.activity.getString(R.string.deleting));
            new PlaylistDeleteThread(this, tempSet).start();
          }
          else if (tempList != null)
          {
            ProgressDialog.show(this.activity, this.activity.getString(R.string.deleting));
            new MusicDeleteThread(this, tempList).start();
          }
        }
      }
      else if (this.mode == 2)
      {
        ((ScanMusicActivity)this.activity).openAddFragment();
      }
      else if (this.mode == 4)
      {
        MusicSet set = (MusicSet)getArguments().getSerializable("set");
        // Id -2 is reset through updateMusicSet instead of a table delete. A positive id deletes
        // every music_playlist row for that playlist. Any other id, or no set, only notifies.
        if (set != null && set.getId() == -2)
          MusicSetManager.getInstance().updateMusicSet(0, 0L, -1);
        else if (set != null && set.getId() > 0)
        {
          MusicSetManager manager = MusicSetManager.getInstance();
          try
          {
            manager.getDatabase().delete("music_playlist", "playlist_id = ?", new String[] { String.valueOf(set.getId()) });
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          finally
          {
            // Runs whether or not the delete threw; an exception is only printed.
            manager.close((Cursor) null);
          }
        }
        MusicPlayService.notifyDataChanged(this.activity);
      }
      else if (this.mode == 5)
      {
        MusicSet ms = (MusicSet)getArguments().getSerializable("set");
        if (ms != null)
        {
          // If the playlist is the one playing, the queue is cleared and a queue update is
          // requested before the delete.
          if (ms.equals(MyApplication.instance.getPlayer().getPlayingSet()))
          {
            MusicPlayService.sendAction(this.activity, "music_action_clear");
            MusicPlayService.sendAction(this.activity, "opraton_action_update_music_queue");
          }
          MusicSetManager manager = MusicSetManager.getInstance();
          // Id 1 skips the table deletes but still triggers the notification below.
          if (ms.getId() != 1)
          {
            try
            {
              SQLiteDatabase database = manager.getDatabase();
              // Deletes the playlist row first, then its song links; both deletes use the same id.
              database.delete("playlist", "_id = ?", new String[] { String.valueOf(ms.getId()) });
              database.delete("music_playlist", "playlist_id = ?", new String[] { String.valueOf(ms.getId()) });
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            finally
            {
              manager.close((Cursor) null);
            }
          }
          MusicPlayService.notifyDataChanged(this.activity);
        }
      }
      else
      {
        throw new IllegalArgumentException("Illegal mode : " + this.mode);
      }
    }
  }
}
