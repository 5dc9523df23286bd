/*
 * A dialog fragment for editing a song's title, artist and album. onCreateView reads the Music
 * from the "music" argument and fills three fields. On the positive button, onClick trims the
 * fields, refuses to save if any is empty, then writes them into the Music, saves it through
 * MusicSetManager and passes it to the play service. Any other click only dismisses.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ImagePathUtil;
import com.lb.library.ToastUtil;

public final class MusicEditFragment extends BaseFragment
  implements View.OnClickListener
{
  private EditText artistEdit;
  private EditText albumEdit;
  private EditText titleEdit;
  private Music music;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    // Callers must supply a "music" argument, because the fields below are filled from it.
    if (getArguments() != null)
      this.music = ((Music)getArguments().getSerializable("music"));
    View root = inflater.inflate(R.layout.dialog_edit_tags, null);
    //歌手名字
    this.artistEdit = ((EditText)root.findViewById(2131361952));
    //歌名
    this.titleEdit = ((EditText)root.findViewById(2131361951));
    //专辑名
    this.albumEdit = ((EditText)root.findViewById(2131361953));

    // The fields start with the song's current tags, so saving without changes writes them back
    // unchanged.
    this.titleEdit.setText(this.music.getTitle());
    this.artistEdit.setText(this.music.getArtist());
    this.albumEdit.setText(this.music.getAlbum());
    root.findViewById(R.id.positiveButton).setOnClickListener(this);
    root.findViewById(R.id.split).setOnClickListener(this);
    return root;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() == R.id.positiveButton)
    {
      String artist = this.artistEdit.getText().toString().trim();
      String title = this.titleEdit.getText().toString().trim();
      String album = this.albumEdit.getText().toString().trim();
      // A field holding only spaces counts as empty after trimming. The early return leaves the
      // dialog open so the input can be corrected.
      if ((ImagePathUtil.isEmpty(artist)) || (ImagePathUtil.isEmpty(title)) || (ImagePathUtil.isEmpty(album)))
      {
        ToastUtil.showToast(this.activity, R.string.dialog_input_alert_message);
        return;
      }
      // The same Music object is changed in place and then passed to both storage and the play
      // service.
      this.music.setArtist(artist);
      this.music.setTitle(title);
      this.music.setAlbum(album);
      MusicSetManager.getInstance().updateMusic(this.music);
      MusicPlayService.updateMusic(this.activity, this.music);
      MusicPlayService.notifyDataChanged(this.activity);
    }
    // Reached for the cancel click and after a successful save, but not after the empty-field
    // warning.
    dismiss();
  }
}
