/*
 * Builds the More screen, where most entries open another screen, the share chooser or a dialog,
 * and two entries carry state. The sleep entry starts ActivitySleep for a result. onActivityResult
 * stores the chosen end time in PreferenceManager, tells MusicPlayService and kicks
 * CountdownHandler, which reads that end time to keep sleepTimeText ticking until onDestroyView
 * removes its pending messages. The desk-lyrics entry toggles a stored flag, notifies
 * DeskLrcService and, when needed, opens the overlay permission screen; onResume resyncs its
 * selected state.
 */
package com.prisario.music.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.common.DialogHelper;
import com.prisario.music.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.ToastUtil;

public class MoreFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * CountdownHandler writes to sleepTimeText, so that field must be set before any message is
     * handled.
     */
    private Handler countdownHandler = new CountdownHandler(this);
    private View deskLrcView;
    /**
     * Package-visible so CountdownHandler can write the remaining time into it.
     */
    TextView sleepTimeText;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_more, null);
        inflate.findViewById(2131362071).setOnClickListener(this);
        inflate.findViewById(2131362070).setOnClickListener(this);
        inflate.findViewById(2131362072).setOnClickListener(this);
        inflate.findViewById(2131362073).setOnClickListener(this);
        inflate.findViewById(2131362077).setOnClickListener(this);
        inflate.findViewById(2131362068).setOnClickListener(this); //setting
        inflate.findViewById(2131362069).setOnClickListener(this);
        this.deskLrcView = inflate.findViewById(2131362076);
        this.deskLrcView.setOnClickListener(this);
        this.sleepTimeText = (TextView) inflate.findViewById(2131362074);
        // The first tick shows the current state at once: a running countdown, or the off text if
        // the stored end time has already passed.
        this.countdownHandler.sendEmptyMessage(0);
        return inflate;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; a cancelled picker, or a result without data, changes nothing.
        if (resultCode == -1 && intent != null) {
            String str;
            int minutes = intent.getIntExtra("time", 0);
            // Zero minutes turns the timer off by clearing both stored values; the next tick of a
            // running handler then finds no time left and shows the off text.
            if (minutes == 0) {
                str = getString(2131165371);
                PreferenceManager.getInstance().setSleepMinutes(0);
                PreferenceManager.getInstance().setSleepEndTime(0L);
            } else {
                // The end time is now plus the minutes in milliseconds, so 30 minutes gives now +
                // 1,800,000. The handler is kicked so the label starts counting at once.
                PreferenceManager.getInstance().setSleepEndTime(System.currentTimeMillis() + ((long) (((minutes * 60) * 1000))));
                this.countdownHandler.sendEmptyMessage(0);
                PreferenceManager.getInstance().setSleepMinutes(minutes);
                str = getString(2131165216, Integer.valueOf(minutes));
            }
            ToastUtil.show(activity, str);
            // The service receives the minutes in both cases, 0 included.
            MusicPlayService.sendActionWithValue(activity, "opraton_action_sleep", minutes);
        }
    }

    @Override
    public final void onDestroyView() {
        // Removes pending ticks so the handler stops writing to a label whose view is being torn
        // down.
        this.countdownHandler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Every click, including ids the switch ignores, is logged and passed to Events before the
        // switch runs.
        Log.d("_MyLog:", "item_click");
        Events.loadAndShowAds("one_click", activity);
        switch (view.getId()) {
            case 2131362077:
                // The share text is a string resource, a fixed store address and this app's
                // package name, offered through a chooser.
                String subject = activity.getString(2131165339);
                String str = String
                        .valueOf(activity.getString(2131165395)) + "http://market.android.com/details?id=" + activity.getPackageName();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", str);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent, subject));
                return;
            case 2131362068:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            case 2131362069:
                DialogHelper.show(activity, new MoreActionListener(this));
                return;
            case 2131362070:
                activity.startActivity(new Intent(activity, ActivityTheme.class));
                return;
            case 2131362071:
                activity.startActivity(new Intent(activity, ActivityEqualizer.class));
                return;
            case 2131362072:
                activity.startActivity(new Intent(activity, ScanMusicActivity.class));
                return;
            case 2131362073:
                startActivityForResult(new Intent(activity, ActivitySleep.class), 20);
                return;
            case 2131362076:
                // The new state is the inverse of the current selection; the toast, the stored
                // flag and the service notice all follow it.
                boolean enabled = !this.deskLrcView.isSelected();
                this.deskLrcView.setSelected(enabled);
                ToastUtil.showResource(activity, enabled ? 2131165377 : 2131165353);
                PreferenceManager.getInstance().setDeskLrcEnabled(enabled);
                DeskLrcService.notifyPreferenceChanged(activity);
                // The system overlay settings page for this package opens only when turning the
                // feature on, on API 23 or later, without overlay permission. The flag stays
                // stored either way.
                if (enabled && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resyncs the toggle with the stored flag each time the fragment resumes.
        this.deskLrcView.setSelected(PreferenceManager.getInstance().isDeskLrcEnabled());
    }
}
