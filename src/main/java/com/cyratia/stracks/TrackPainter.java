/*
 * Holds track points and builds a screen-space path from them for MapView. update rebuilds the
 * path from every point through toScreen and asks the view to redraw. refreshBounds centers the
 * map on the middle of the points' bounding box and keeps the zoom. Because the list is
 * copy-on-write, a loader can add points while it is being iterated.
 */
package com.cyratia.stracks;

import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class TrackPainter {
	final MapView mapView;
	final List<Location> points = new CopyOnWriteArrayList<>();
	final Path path = new Path();
	final Paint paint = new Paint();

	TrackPainter(MapView mapView) {
		this.mapView = mapView;
		paint.setColor(0xffd00000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	void reset() {
		path.reset();
	}

	/**
	 * The path depends on the current center and zoom, so it must be rebuilt after every map move.
	 */
	void update() {
		reset();
		for (int i = 0; i < points.size(); i++) {
			float[] p = mapView.toScreen(points.get(i));
			if (i == 0)
				path.moveTo(p[0], p[1]);
			else
				path.lineTo(p[0], p[1]);
		}
		mapView.postInvalidate();
	}

	void refreshBounds() {
		if (points.isEmpty())
			return;
		// Each bound starts at the opposite extreme, so the first point sets all four.
		double north = -90, south = 90, east = -180, west = 180;
		for (Location p : points) {
			north = Math.max(north, p.getLatitude());
			south = Math.min(south, p.getLatitude());
			east = Math.max(east, p.getLongitude());
			west = Math.min(west, p.getLongitude());
		}
		Location center = new Location("track");
		center.setLatitude((north + south) / 2);
		// For example, longitudes 10 and 20 center on 15.
		center.setLongitude((east + west) / 2);
		mapView.moveTo(center, -1, 0f);
	}
}
