/*
 * Records GPS fixes: each fix joins the track painter's point list, is appended to track.txt as a
 * "time lat lon" line, and posts an update to the map view. An existing track.txt is reloaded on a
 * background task at creation.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.*;

class sTracksTrack extends sTracksLayout implements LocationListener {
	TrackPainter trackPainter;
	File trackFile;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		mapView.painter = trackPainter = new TrackPainter(mapView);
		trackFile = new File(getFilesDir(), "track.txt");
		if (trackFile.exists())
			new TrackLoadTask(this).start();
	}

	@Override
	public void onLocationChanged(Location loc) {
		currentLocation = loc;
		trackPainter.points.add(loc);
		try (FileWriter out = new FileWriter(trackFile, true)) {
			out.write(loc.getTime() + " " + loc.getLatitude() + " " + loc.getLongitude() + "\n");
		} catch (IOException e) {
			writeLog(e.toString());
		}
		mapView.post(new TaskRunnable(new UpdateTask(this)));
	}

	void updatePages() {
		float meters = 0;
		// Adds the distances between consecutive points, so fewer than two points give 0.00 km;
		// distanceTo returns meters, hence the division by 1000.
		for (int i = 1; i < trackPainter.points.size(); i++)
			meters += trackPainter.points.get(i - 1).distanceTo(trackPainter.points.get(i));
		trackText.setText(format("Track\n\nPoints: %d\nDistance: %.2f km", trackPainter.points.size(), meters / 1000));
	}

	static class UpdateTask {
		final sTracksTrack outer;

		UpdateTask(sTracksTrack outer) {
			this.outer = outer;
		}
	}
}
