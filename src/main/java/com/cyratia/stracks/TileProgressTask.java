/*
 * Opens or closes the TileLoad progress dialog. Step 1 dismisses the current dialog; any other
 * step creates and shows a new one, which must come first.
 */
package com.cyratia.stracks;

import android.app.ProgressDialog;

class TileProgressTask implements Runnable {
	final WorkerTask task;
	final int step;

	TileProgressTask(WorkerTask task, int step) {
		this.task = task;
		this.step = step;
	}

	@Override
	public void run() {
		sTracksDialog.TileLoad load = (sTracksDialog.TileLoad) task.target;
		if (step == 1) {
			load.progress.dismiss();
			return;
		}
		load.progress = new ProgressDialog(load.outer);
		load.progress.show();
	}
}
