/*
 * Reads a stored track in the background and hands it to the track painter. Construction shows a
 * loading dialog. work parses each line as time, latitude and longitude separated by single
 * spaces. It then sets elapsedTime from the first and last points, inserts the points ahead of any
 * already held, and runs itself on the UI thread.
 */
package com.cyratia.stracks;

import android.location.Location;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import task.BackgroundTask;
import ui.MessageDialog;

class TrackLoadTask extends BackgroundTask {
	final sTracksTrack root;
	final MessageDialog dialog;

	TrackLoadTask(sTracksTrack root) {
		this.root = root;
		dialog = root.ask("sTracks", "Loading the track ...", null);
	}

	@Override
	public void work() {
		List<Location> points = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(root.trackFile.toPath())) {
				String[] fields = line.split(" ");
				Location loc = new Location("track");
				loc.setTime(Long.parseLong(fields[0]));
				loc.setLatitude(Double.parseDouble(fields[1]));
				loc.setLongitude(Double.parseDouble(fields[2]));
				points.add(loc);
			}
		} catch (IOException e) {
			root.writeLog(e.toString());
		}
		if (!points.isEmpty())
			root.elapsedTime = points.get(points.size() - 1).getTime() - points.get(0).getTime();
		// Points read before an IOException are still added.
		root.trackPainter.points.addAll(0, points);
		root.runOnUiThread(new TaskRunnable(this));
	}
}
