/*
 * Adds the heart-rate sensor and the sensor, tile and web dialogs on top of the track layer. Each
 * dialog class shows itself from its constructor through ask and acts when its button is pressed.
 * SensorReset starts a WorkerTask. TileSelection lists a check box with a tile count for each zoom
 * from 0 to 18. WebLink opens the server's user page. showTiles gives the chosen boxes and counts
 * to a TileLoad worker.
 */
package com.cyratia.stracks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.*;

import ui.MessageDialog;

class sTracksDialog extends sTracksTrack {
	SensorControl sensorControl;
	TileSelection tileSelection;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// Created after super.onCreate, so the base layers are set up first.
		sensorControl = new SensorControl(this);
	}

	void showTiles() {
		// Needs tileSelection to be set by the Tiles menu item first.
		new WorkerTask(new TileLoad(this, tileSelection.boxes, tileSelection.tileCounts)).start();
	}

	void onTilesLoaded() {
		// postInvalidate can be called from any thread.
		mapView.postInvalidate();
	}

	static class SensorReset implements DialogInterface.OnClickListener {
		final sTracksDialog outer;

		SensorReset(sTracksDialog outer) {
			this.outer = outer;
			outer.ask("Sensors", "Reset the heart-rate sensor?", this);
		}

		@Override
		public void onClick(DialogInterface view, int which) {
			new WorkerTask(this).start();
		}
	}

	static class TileLoad {
		final sTracksDialog outer;
		final CheckBox[] boxes;
		final long[] tileCounts;
		ProgressDialog progress;

		TileLoad(sTracksDialog outer, CheckBox[] boxes, long[] tileCounts) {
			this.outer = outer;
			this.boxes = boxes;
			this.tileCounts = tileCounts;
		}
	}

	static class TileSelection implements DialogInterface.OnClickListener {
		final sTracksDialog activity;
		final Typeface typeface = Typeface.MONOSPACE;
		final LinearLayout boxLayout;
		/**
		 * 19 slots, one for each zoom level from 0 through 18, matching the cap in zoomTo.
		 */
		final CheckBox[] boxes = new CheckBox[19];
		final long[] tileCounts = new long[19];
		final TextView selectedText;
		final MessageDialog dialog;

		TileSelection(sTracksDialog activity) {
			this.activity = activity;
			boxLayout = activity.column(selectedText = new TextView(activity));
			for (int i = 0; i <= 18; i++) {
				// Counted at the map's current center and view size; for example, a view spanning
				// 3 by 3 tiles counts 9.
				tileCounts[i] = activity.mapView.tileCount(i);
				// %2d pads the zoom to two places, so the labels line up in the monospace
				// typeface.
				new DialogRunnable(this, boxes[i] = new CheckBox(activity), activity.format("Zoom %2d: %d", i, tileCounts[i])).run();
			}
			ScrollView scroll = new ScrollView(activity);
			scroll.addView(boxLayout);
			// The scroll view keeps all 19 rows reachable.
			dialog = activity.ask("Tiles", null, this, scroll);
		}

		@Override
		public void onClick(DialogInterface view, int which) {
			new TaskRunnable(this).run();
		}
	}

	static class WebLink implements DialogInterface.OnClickListener {
		final sTracksDialog outer;
		final MessageDialog dialog;

		WebLink(sTracksDialog outer) {
			this.outer = outer;
			dialog = outer.ask("Web", "Open the user page?", this);
		}

		@Override
		public void onClick(DialogInterface view, int which) {
			String page = outer.server() + "user/";
			// Passes the page together with a text holding the page and the server root, one per
			// line.
			new DialogRunnable(this, page, page + "\n" + outer.server()).run();
		}
	}
}
