/*
 * Full-screen dialog that lists the player's play queue, with controls for play mode, clearing and
 * closing. onCreateView pulls the queue, its list and its current track from the application's
 * player. It hands itself to PlayQueueAdapter, which reads musicList and currentMusic straight
 * from this object, and registers as a playback listener that onDestroy removes. Track and list
 * callbacks refresh those shared fields and redraw the rows. The title joins the play mode's label
 * with a track count in modes whose value is not zero.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayStateListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.playback.PlayQueue;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

public final class PlayQueueDialog extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, PlayStateListener {
    private PlayQueue playQueue;
    private ListView listView;
    private TextView titleView;
    private ImageView modeView;
    private String title;
    /**
     * Package-visible so PlayQueueAdapter can read it on every bind; it is replaced whole when the
     * queue reports a list change.
     */
    ArrayList musicList;
    Music currentMusic;
    private PlayQueueAdapter adapter;

    public static PlayQueueDialog newInstance() {
        return new PlayQueueDialog();
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_play_queue, null);
        listView = (ListView) view.findViewById(R.id.play_queue_list_view);
        titleView = (TextView) view.findViewById(R.id.play_queue_title);
        modeView = (ImageView) view.findViewById(R.id.play_queue_play_mode);
        playQueue = MyApplication.instance.getPlayer().getPlayQueue();
        this.musicList = playQueue.getMusicList();
        currentMusic = playQueue.getCurrentMusic();
        // The adapter must exist before refreshMode runs, since updateTitle calls
        // adapter.getCount().
        adapter = new PlayQueueAdapter(this);
        listView.setAdapter(adapter);
        refreshMode();
        view.findViewById(R.id.play_queue_close).setOnClickListener(this);
        view.findViewById(R.id.play_queue_clear).setOnClickListener(this);
        modeView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        scrollToCurrent();
        // Registered last, after every view field is set, because the callbacks use listView, the
        // adapter and titleView.
        MyApplication.instance.listeners.add(this);
        return view;
    }

    private void scrollToCurrent() {
        if (currentMusic == null || musicList == null) {
            return;
        }
        // indexOf relies on Music.equals. A result of -1 (not found) or 0 (already at the top)
        // skips scrolling.
        int i = musicList.indexOf(currentMusic);
        if (i > 0) {
            listView.setSelection(i);
        }
    }

    @Override
    public final void onMusicChanged(Music music) {
        this.currentMusic = music;
        // Only the highlight changes, so the list object is kept and the rows are just rebound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPlayingChanged(boolean playing) {
    }

    @Override
    public final void onPlayStateChanged(int state) {
    }

    @Override
    public final void onPlayListChanged() {
        // The list is read again from the queue, and the title is updated after the adapter so its
        // count reflects the new size.
        musicList = playQueue.getMusicList();
        adapter.notifyDataSetChanged();
        scrollToCurrent();
        updateTitle();
    }

    @Override
    public final void onPlayStart() {
    }

    @Override
    public final void onPlayPause() {
    }

    @Override
    public final void onPlayEnd() {
    }

    @Override
    public final void onDestroy() {
        // Removing the listener here stops playback callbacks from reaching a destroyed dialog.
        MyApplication.instance.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final void refreshMode() {
        modeView.setImageResource(playQueue.getPlayMode().getPlayIcon());
        title = activity.getString(playQueue.getPlayMode().getLabelResource());
        updateTitle();
    }

    private void updateTitle() {
        // Example: with 12 queued tracks in a mode whose value is not 0, the title is the mode
        // label, a space, then the formatted string resource filled with 12. In mode value 0 only
        // the label shows.
        if (playQueue.getPlayMode().getModeValue() != 0) {
            titleView.setText(new StringBuilder(String.valueOf(title))
                    .append(" ").append(getString(2131165373,
                            Integer.valueOf(adapter.getCount()))).toString());
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.play_queue_play_mode:
            // The service changes the mode; the icon and title here change only when refreshMode
            // runs again.
            MusicPlayService.sendAction(activity, "opraton_action_change_mode");
            return;
        case R.id.play_queue_close:
            dismiss();
            return;
        case R.id.play_queue_clear:
            MusicActionFragment.newInstanceForMode(3).show(getChildFragmentManager(),
                    null);
            return;
        default:
            break;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Adapter rows follow musicList order, so the row position is passed straight through as
        // the queue index.
        MusicPlayService.playAt(activity, position);
    }

}
