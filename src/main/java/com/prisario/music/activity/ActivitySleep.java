/*
 * Offers fixed sleep-timer lengths in a single-choice list and returns the picked number of
 * minutes to the caller. Back leaves without setting a result. On opening, the row matching the
 * running timer is checked, and a timer whose end has passed checks the off row.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.PreferenceManager;

/**
 * Picks the sleep timer: answers RESULT_OK with the int extra "time", the minutes until the music
 * stops (0 turns the timer off). The running timer's choice is checked.
 */
public class ActivitySleep extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The choices in minutes, in list order; 0 is the off row. A row's position indexes this array
     * both when labelling rows and when answering.
     */
    private static final int[] MINUTES = {0, 15, 30, 60, 90};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        final SkinStyle skin = MyApplication.instance.skin;
        View actionBar = findViewById(R.id.action_bar);
        setActionBarHeight(actionBar);
        actionBar.setBackgroundColor(skin.getBorderColor());
        findViewById(R.id.action_back).setOnClickListener(this);
        setSkinBackground(findViewById(R.id.sleep_root));

        String[] labels = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            labels[i] = MINUTES[i] == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_choice_minutes, MINUTES[i]);
        }
        ListView listView = findViewById(R.id.sleep_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock row is a TextView. Its colour is set on every bind, recycled rows
                // included, so it follows the skin.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(skin.getTextColor());
                return view;
            }
        });
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The stored minutes count only while the stored end time is still ahead; otherwise the
        // timer counts as off (0). For example, 30 stored with an end time in the past checks the
        // off row. A stored value that isn't in MINUTES checks no row.
        int current = PreferenceManager.getInstance().getSleepEndTime() > System.currentTimeMillis()
                ? PreferenceManager.getInstance().getSleepMinutes() : 0;
        for (int i = 0; i < MINUTES.length; i++) {
            if (MINUTES[i] == current) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener. No result is set, so the caller gets
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes MINUTES, so the third row, for example, answers 30.
        setResult(RESULT_OK, new Intent().putExtra("time", MINUTES[position]));
        finish();
    }
}
