/*
 * Holds the sTracksLayout that a WorkerTask receives for the Home menu item.
 */
package com.cyratia.stracks;

class HomeTask {
	final sTracksLayout root;

	HomeTask(sTracksLayout root) {
		this.root = root;
	}
}
