/*
 * Carries the screen position of a double tap for the zoom task it is posted with.
 */
package com.cyratia.stracks;

class ZoomInListener {
	final MapGestureListener listener;
	final float x;
	final float y;

	ZoomInListener(MapGestureListener listener, float x, float y) {
		this.listener = listener;
		this.x = x;
		this.y = y;
	}
}
