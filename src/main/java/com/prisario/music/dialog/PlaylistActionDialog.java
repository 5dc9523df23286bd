/*
 * Full-screen action sheet for one music set, shown as a three-column grid whose actions depend on
 * the set's id. onCreateView reads the set from the "set" argument, picks actions by id range and
 * by a few negative ids, and titles the sheet with the set's name. ActionGridAdapter gives each
 * cell the id of its title resource. onItemClick dismisses the sheet and switches on that id to
 * play the set, add it, rename it, share its files, or open another dialog for it.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.art.ItemSelection;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class PlaylistActionDialog extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private MusicSet musicSet;

    public static PlaylistActionDialog newInstance(MusicSet set) {
        PlaylistActionDialog dialog = new PlaylistActionDialog();
        if (set != null) {
            Bundle bundle = new Bundle();
            // The set travels as a Serializable under "set", which onCreateView reads back.
            bundle.putSerializable("set", set);
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater,
            ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            musicSet = (MusicSet) getArguments().getSerializable("set");
        }
        View localView = paramLayoutInflater.inflate(R.layout.dialog_actions,
                null);
        GridView gridView = (GridView) localView.findViewById(R.id.grid);
        ArrayList localArrayList = new ArrayList();
        // These first two actions are offered for every set; the rest depend on musicSet.getId().
        localArrayList.add(new MenuItem(2131165415, 2130837599));
        localArrayList.add(new MenuItem(2131165416, 2130837598));
        // Worked grids: id 5 gets six cells (the two defaults plus the actions at this line, at
        // 366, 371 and 374). Id -5 also gets six (defaults plus 359, 366, 371 and 380). Id 1 gets
        // three (defaults plus 371), and id -3 gets three (defaults plus 359).
        if (musicSet.getId() > 1) {
            localArrayList.add(new MenuItem(2131165322, 2130837601));
        }
        if (musicSet.getId() == -5 ||
                musicSet.getId() == -6 ||
                musicSet.getId() == -4 ||
                musicSet.getId() == -8 || musicSet.getId() == -3 
                || musicSet.getId() == -2 ) {
            localArrayList.add(new MenuItem(2131165412, 2130837596));
        }
        if (musicSet.getId() == -5 ||
                musicSet.getId() == -6 ||
                musicSet.getId() == -4 ||
                musicSet.getId() == -8
                || musicSet.getId() > 1) {
            localArrayList.add(new MenuItem(2131165226, 2130837597));
        }
        if (musicSet.getId() == -5 ||
                musicSet.getId() == -6 ||
                musicSet.getId() == -4 || musicSet.getId() == -8 || musicSet.getId() > 0) {
            localArrayList.add(new MenuItem(2131165339, 2130837603));
        }
        if (musicSet.getId() > 1) {
            localArrayList.add(new MenuItem(2131165323, 2130837600));
        }
        if (musicSet.getId() == -5 ||
                musicSet.getId() == -6 ||
                musicSet.getId() == -4
                || musicSet.getId() == -8) {
            localArrayList.add(new MenuItem(2131165286, 2130837600));
        }
        ActionGridAdapter adapter = new ActionGridAdapter(this,
                paramLayoutInflater, localArrayList);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        TextView titleView = (TextView) localView.findViewById(2131361968);
        String title;
        // For id -6 the name holds a file path, so only its last segment is shown, e.g.
        // "/storage/Music/Live" gives "Live".
        if (musicSet.getId() == -6) {
            String path = musicSet.getName();
            title = new File(path).getName();
        } else {
            title = musicSet.getName();
        }
        titleView.setText(title);
        // Wrapping the height lets the sheet fit however many grid rows the actions need, e.g. six
        // actions give two rows of three.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return localView;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        // The sheet is dismissed before any branch runs, including the early returns below.
        dismiss();
        // paramView.getId() is the title resource ActionGridAdapter set on the cell. The case
        // constants match the first MenuItem argument used in onCreateView, so both places must
        // change together.
        switch (paramView.getId()) {
        case 2131165226:
            // The selection starts from the set's id and name; the branches below then place the
            // name as title or as artist, depending on the id.
            ItemSelection itemSelection = new ItemSelection(
                    1, this.musicSet.getId(),
                    musicSet.getName());
            if (musicSet.getId() == -5) {
                itemSelection.title = musicSet.getName();
                itemSelection.artist = "";
            } else if (musicSet.getId() == -6) {
                itemSelection.title = new File(musicSet.getName()).getName();
                itemSelection.artist = "";
            } else if (musicSet.getId() == -4) {
                // For id -4 the name goes into the artist slot and the title is left empty.
                itemSelection.title = "";
                itemSelection.artist = musicSet.getName();
            } else if (musicSet.getId() == -8) {
                itemSelection.title = musicSet.getName();
                itemSelection.artist = "";
            } else if (musicSet.getId() > 1) {
                itemSelection.title = musicSet.getName();
                itemSelection.artist = "";
            } else {
                // Ids not covered above (0, 1 and other negatives) open no dialog; onCreateView
                // offers this action only for the covered ids.
                return;
            }
            ItemSelectionDialog.newInstance(itemSelection).show(
                    getActivityFragmentManager(), null);
            break;
        case 2131165286:
            MusicActionFragment.newInstanceForSetPlay(musicSet).show(getActivityFragmentManager(),
                    null);
            break;
        case 2131165322:
            PlaylistNameDialog.newInstance(musicSet, null, 1).show(getActivityFragmentManager(),
                    null);
            break;
        case 2131165323:
            MusicActionFragment.newInstanceForSet(musicSet).show(getActivityFragmentManager(),
                    null);
            break;
        case 2131165339:
        {
            ArrayList arrayList =  MusicSetManager.getInstance().getMusicList(
                    musicSet);
            // An empty set shows a toast and nothing is shared.
            if(arrayList.isEmpty()) {
                ToastUtil.showToast(activity, 2131165320);
                return;
            }
            ArrayList localArrayList = new ArrayList();
            Iterator localIterator = arrayList.iterator();
            while (localIterator.hasNext()) {
                Music music = (Music) localIterator.next();
                // Each track becomes a file Uri built from its stored path, in the set's list
                // order.
                localArrayList.add(Uri.fromFile(new File(music.getPath())));
            }
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.SEND_MULTIPLE");
            localIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", localArrayList);
            localIntent.setType("audio/*");
            // startActivity can throw, for example ActivityNotFoundException; it is caught and
            // printed so the tap does not crash the app.
            try {
                activity.startActivity(Intent.createChooser(localIntent,
                        getString(2131165339)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            break;
        case 2131165412:
            MusicSetDialog.newInstance(musicSet).show(getActivityFragmentManager(),
                    null);
            break;
        case 2131165415:
            MusicPlayService.play(activity, musicSet, null);
            break;
        case 2131165416:
            MusicPlayService.addMusicSet(activity, musicSet);
            break;
        default:
            break;
        }
        
    }

}
