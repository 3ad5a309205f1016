package com.cyratia.stracks;

import android.app.ProgressDialog;
import android.widget.CheckBox;

class sTracksDialog$TileLoad {
	final sTracksDialog outer;
	final CheckBox[] boxes;
	final long[] tileCounts;
	ProgressDialog progress;

	sTracksDialog$TileLoad(sTracksDialog outer, CheckBox[] boxes, long[] tileCounts) {
		this.outer = outer;
		this.boxes = boxes;
		this.tileCounts = tileCounts;
	}
}
