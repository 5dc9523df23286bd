/*
 * Backs the list of the equalizer widget. The host asks onGetViewFactory for a PresetListFactory,
 * calls onDataSetChanged to copy the presets from MusicSetManager and the name of the current
 * preset from EqualizerManager, then calls getCount and getViewAt to draw rows from that copy. A
 * tapped row sends its index to MusicPlayService, which looks the preset up again in
 * getAllPresets, so both must return the presets in the same order.
 */
package com.prisario.music.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prisario.music.R;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.util.ImagePathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the equalizer presets to the list of the equalizer widget, the one in use checked. A tapped
 * row puts that preset in use.
 */
public class WidgetEqualizerService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each request gets a new factory, which holds no presets until onDataSetChanged runs.
        return new PresetListFactory(getApplicationContext());
    }

    private static final class PresetListFactory implements RemoteViewsFactory {
        private final Context context;
        private final List<EqualizerPreset> presets = new ArrayList<>();
        /**
         * Name of the preset in use at the last refresh; rows are matched by name, so presets that
         * share a name are all checked.
         */
        private String currentName;

        PresetListFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            presets.clear();
            presets.addAll(MusicSetManager.getInstance().getAllPresets());
            currentName = EqualizerManager.getInstance().getCurrentPreset().getName();
        }

        @Override
        public void onDestroy() {
            presets.clear();
        }

        @Override
        public int getCount() {
            return presets.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            EqualizerPreset preset = presets.get(position);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_equalizer_item);
            row.setTextViewText(R.id.widget_item_title, preset.getName());
            // INVISIBLE rather than GONE keeps the check's space, so every title lines up.
            row.setViewVisibility(R.id.widget_item_check, preset.getName().equals(currentName) ? View.VISIBLE : View.INVISIBLE);
            // Merged into the list's template intent to MusicPlayService: puts the preset at this
            // index of getAllPresets in use.
            row.setOnClickFillInIntent(R.id.widget_item_layout,
                    ImagePathUtil.buildActionIntentWithExtra(context, "opraton_action_select_preset", position));
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // null lets the host show its default loading row.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and hasStableIds is false, so after a refresh the host does not
            // match old rows to new ones by id.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
