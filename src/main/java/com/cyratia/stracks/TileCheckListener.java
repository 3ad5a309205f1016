/*
 * On each check change, runs a TaskRunnable for itself on the calling thread, keeping the
 * DialogRunnable for that task.
 */
package com.cyratia.stracks;

import android.widget.CompoundButton;

class TileCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DialogRunnable runnable;

	TileCheckListener(DialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		new TaskRunnable(this).run();
	}
}
