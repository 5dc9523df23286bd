/*
 * When run, inflates the exit menu layout into an AlertDialog on the given activity and shows it.
 * It then attaches listeners to the play and exit items, each built with this task and the dialog.
 */
package com.prisario.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.prisario.music.R;

public final class ShowMenuDialogTask implements Runnable {
	final Activity activity;

	public ShowMenuDialogTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		View layout = this.activity.getLayoutInflater().inflate(R.layout.dialog_exit_menu, null);
		builder.setView(layout);
		AlertDialog dialog = builder.create();
		dialog.show();
		layout.findViewById(R.id.play_item).setOnClickListener(new PlayItemClickListener(this, dialog, this.activity));
		layout.findViewById(R.id.exit_item).setOnClickListener(new ExitItemClickListener(this, dialog));
	}
}
