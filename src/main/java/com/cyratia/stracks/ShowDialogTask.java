/*
 * Shows the dialog when run, unless the activity is finishing, so a delayed show cannot reach a
 * closing activity.
 */
package com.cyratia.stracks;

import android.app.Activity;

import ui.MessageDialog;

class ShowDialogTask implements Runnable {
	final Activity activity;
	final MessageDialog dialog;

	ShowDialogTask(Activity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			dialog.show();
	}
}
