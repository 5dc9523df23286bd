/*
 * Lists the songs of a set with multi-choice check boxes and passes the checked songs to a
 * playlist-name dialog or a delete dialog. onCreate reads the set, wires the buttons and the list,
 * then calls refreshData to load the songs. The musics list and the adapter's rows share
 * positions, which lets getCheckedMusics turn checked positions back into songs. The select-all
 * view's selected state mirrors whether every row is checked: onItemClick keeps it in step, and
 * its own click flips it.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicActionFragment;
import com.prisario.music.dialog.PlaylistNameDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the set given as extra "set", each with a check box: the checked ones can be added
 * to a new playlist or deleted.
 */
public final class ActivityEdit extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MusicSet musicSet;
    /**
     * Songs in row order, so index i here is row i of the list. It must be replaced together with
     * the adapter, as refreshData does.
     */
    private List musics;
    private ListView listView;
    private ImageView selectAllView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // The extra must be present, since musicSet.getName() below would throw on null.
        musicSet = (MusicSet) getIntent().getSerializableExtra("set");
        View actionBar = findViewById(R.id.action_bar);
        actionBar.setBackgroundColor(MyApplication.instance.skin.getBorderColor());
        setActionBarHeight(actionBar);
        ((TextView) findViewById(R.id.edit_set_name)).setText(musicSet.getName());
        selectAllView = findViewById(R.id.edit_select_all);
        selectAllView.setImageDrawable(MyApplication.instance.skin.createPlainSelector(this));
        selectAllView.setOnClickListener(this);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_add).setOnClickListener(this);
        findViewById(R.id.edit_delete).setOnClickListener(this);
        listView = findViewById(R.id.edit_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
        refreshData();
    }

    /** Reloads the set's songs, all unchecked. */
    public final void refreshData() {
        musics = MusicSetManager.getInstance().getMusicList(musicSet);
        ArrayList titles = new ArrayList();
        for (Object music : musics)
            titles.add(((Music) music).getTitle());
        // Clears the old checks before the new adapter is set, so positions checked in the
        // previous list don't carry over to different songs.
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, titles));
        selectAllView.setSelected(false);
    }

    /**
     * Walks every song index instead of the sparse array's keys, so unset positions read as false.
     * An empty selection yields an empty list, which is still passed on to the dialogs.
     */
    private ArrayList getCheckedMusics() {
        ArrayList checked = new ArrayList();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < musics.size(); i++)
            if (positions.get(i))
                checked.add(musics.get(i));
        return checked;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Selected only when the number of checked rows equals the number of songs. For example,
        // with 5 songs and 5 checked it is selected, and unchecking one deselects it.
        selectAllView.setSelected(listView.getCheckedItemCount() == musics.size());
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.edit_back:
            finish();
            break;
        case R.id.edit_select_all:
            // Toggles the view first, then checks or unchecks every row to match its new state.
            view.setSelected(!view.isSelected());
            for (int i = 0; i < musics.size(); i++)
                listView.setItemChecked(i, view.isSelected());
            break;
        case R.id.edit_add:
            PlaylistNameDialog dialog = PlaylistNameDialog.newInstance(null, null, 3);
            // The checked songs travel in the dialog's arguments under "musics", added to the
            // bundle that newInstance created.
            dialog.getArguments().putSerializable("musics", getCheckedMusics());
            dialog.show(getSupportFragmentManager(), null);
            break;
        case R.id.edit_delete:
            MusicActionFragment.newInstanceForMusics(getCheckedMusics()).show(getSupportFragmentManager(), null);
            break;
        default:
            break;
        }
    }
}
