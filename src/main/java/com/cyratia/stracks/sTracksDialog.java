package com.cyratia.stracks;

import android.os.Bundle;

class sTracksDialog extends sTracksTrack {
	SensorControl sensorControl;
	sTracksDialog$TileSelection tileSelection;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		sensorControl = new SensorControl(this);
	}

	void showTiles() {
		new WorkerTask(new sTracksDialog$TileLoad(this, tileSelection.boxes, tileSelection.tileCounts)).start();
	}

	void onTilesLoaded() {
		mapView.postInvalidate();
	}
}
