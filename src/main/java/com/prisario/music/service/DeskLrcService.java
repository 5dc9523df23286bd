/*
 * Runs a started service that shows or hides a desktop lyrics window according to a preference and
 * to whether app activities are visible. Callers send commands with startService through
 * notifyPreferenceChanged and notifyActivityChanged. onStartCommand updates a static count of
 * visible activities or rereads the preference, then shows or hides the window. onCreate registers
 * an LrcController with the application's listener list, and onDestroy removes it and hides the
 * window. The controller calls back through DeskLrcCallback to disable, restyle or stop.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.lrc.DeskLrcCallback;
import com.prisario.music.model.lrc.DeskLrcWindow;
import com.prisario.music.model.lrc.LrcController;
import com.prisario.music.util.PreferenceManager;
import com.lb.library.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 桌面歌词服务
 */
public class DeskLrcService extends Service implements DeskLrcCallback {
	/**
	 * Static, so the count survives service restarts within the process. Each state 1 message
	 * increments it and any other state decrements it, so senders must send the two in pairs.
	 */
	private static AtomicInteger visibleActivityCount = new AtomicInteger(0);
	private LrcController lrcController;
	private DeskLrcWindow deskLrcWindow;
	private boolean enabled;

	public static void notifyPreferenceChanged(Context c) {
		Intent intent = new Intent(c, DeskLrcService.class);
		intent.setAction("desk_lrc_action_preference");
		c.startService(intent);
	}

	public static void notifyActivityChanged(Context c, int state) {
		Intent intent = new Intent(c, DeskLrcService.class);
		intent.setAction("desk_lrc_action_activity_changed");
		intent.putExtra("desk_lrc_action_key", state);
		c.startService(intent);
	}

	private void refreshSettings() {
		PreferenceManager preferenceManager = PreferenceManager.getInstance();
		this.enabled = preferenceManager.isDeskLrcEnabled();
		updateWindow();
	}

	private void updateWindow() {
		// The window shows only when the preference is on and no activity is counted as visible;
		// every other case hides it.
		if (this.enabled && visibleActivityCount.get() == 0) {
			this.deskLrcWindow.show(lrcController.getLrcView());
		} else {
			this.deskLrcWindow.hide(lrcController.getLrcView());
		}
	}

	@Override
	public final void disableDeskLrc() {
		// Shows a toast and saves the preference as off, then rereads it so the window hides at
		// once.
		ToastUtil.show(this, 2131165353);
		PreferenceManager preferenceManager = PreferenceManager.getInstance();
		preferenceManager.setDeskLrcEnabled(false);
		refreshSettings();
	}

	@Override
	public final void updateLrcStyle(int deskLrcCountdown) {
		deskLrcWindow.update(lrcController.getLrcView(), lrcController.getLrcConfig(), deskLrcCountdown);
	}

	@Override
	public final void stopDeskLrc() {
		// stopSelf leads to onDestroy, which unregisters the controller and hides the window.
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The controller must exist first because the window is built from its config.
		lrcController = new LrcController(this, this);
		MyApplication.instance.listeners.add(lrcController);
		deskLrcWindow = new DeskLrcWindow(this, lrcController.getLrcConfig());
		this.enabled = PreferenceManager.getInstance().isDeskLrcEnabled();
	}

	@Override
	public void onDestroy() {
		MyApplication.instance.listeners.remove(lrcController);
		deskLrcWindow.hide(lrcController.getLrcView());
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing intent or action does nothing. START_NOT_STICKY stops the system from
		// recreating the service with a null intent after it is killed.
		if (intent == null || intent.getAction() == null) {
			return START_NOT_STICKY;
		}
		String action = intent.getAction();
		if ("desk_lrc_action_activity_changed".equals(action)) {
			int state = intent.getIntExtra("desk_lrc_action_key", 0);
			// State 1 hides the window at once. Any other value, including the default 0 when the
			// extra is absent, decrements the count and rechecks.
			if (state == 1) {
				this.visibleActivityCount.incrementAndGet();
				deskLrcWindow.hide(lrcController.getLrcView());
			} else {
				visibleActivityCount.decrementAndGet();
				updateWindow();
			}
		} else if ("desk_lrc_action_preference".equals(action)) {
			refreshSettings();
		}
		return START_NOT_STICKY;
	}
}
