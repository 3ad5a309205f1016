/*
 * Marks a map redraw that MapGestureListener posts after each scroll.
 */
package com.cyratia.stracks;

class RedrawListener {
	final MapGestureListener listener;

	RedrawListener(MapGestureListener listener) {
		this.listener = listener;
	}
}
