/*
 * Turns double taps and scrolls on the map into tasks posted to the map view.
 */
package com.cyratia.stracks;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final sTracksLayout outer;

	MapGestureListener(sTracksLayout outer) {
		this.outer = outer;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		outer.mapView.post(new TaskRunnable(new ZoomInListener(this, event.getX(), event.getY())));
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent first, MotionEvent event, float dx, float dy) {
		MapView map = outer.mapView;
		// The new center is the location under the screen middle shifted by the scroll distance;
		// for example, dx 100 moves it 100 pixels right at the current zoom.
		map.center = map.toLocation(map.getWidth() / 2f + dx, map.getHeight() / 2f + dy);
		map.post(new TaskRunnable(new RedrawListener(this)));
		return true;
	}
}
