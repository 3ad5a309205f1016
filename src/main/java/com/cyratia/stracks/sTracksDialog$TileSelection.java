package com.cyratia.stracks;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.*;

import ui.MessageDialog;

class sTracksDialog$TileSelection implements DialogInterface.OnClickListener {
	final sTracksDialog activity;
	final Typeface typeface = Typeface.MONOSPACE;
	final LinearLayout boxLayout;
	final CheckBox[] boxes = new CheckBox[19];
	final long[] tileCounts = new long[19];
	final TextView selectedText;
	final MessageDialog dialog;

	sTracksDialog$TileSelection(sTracksDialog activity) {
		this.activity = activity;
		boxLayout = activity.column(selectedText = new TextView(activity));
		for (int i = 0; i <= 18; i++) {
			tileCounts[i] = activity.mapView.tileCount(i);
			new DialogRunnable(this, boxes[i] = new CheckBox(activity), activity.format("Zoom %2d: %d", i, tileCounts[i])).run();
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(boxLayout);
		dialog = activity.ask("Tiles", null, this, scroll);
	}

	@Override
	public void onClick(DialogInterface view, int which) {
		new TaskRunnable(this).run();
	}
}
