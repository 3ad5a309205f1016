package com.cyratia.stracks;

import android.content.DialogInterface;

class sTracksDialog$SensorReset implements DialogInterface.OnClickListener {
	final sTracksDialog outer;

	sTracksDialog$SensorReset(sTracksDialog outer) {
		this.outer = outer;
		outer.ask("Sensors", "Reset the heart-rate sensor?", this);
	}

	@Override
	public void onClick(DialogInterface view, int which) {
		new WorkerTask(this).start();
	}
}
