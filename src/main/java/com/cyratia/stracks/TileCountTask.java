/*
 * Writes a zoom level and its tile count into the progress dialog of the TileLoad that the worker
 * targets; for example, "Zoom 12: 9 tiles".
 */
package com.cyratia.stracks;

class TileCountTask implements Runnable {
	final WorkerTask task;
	final int count;
	final int zoom;

	TileCountTask(WorkerTask task, int count, int zoom) {
		this.task = task;
		this.count = count;
		this.zoom = zoom;
	}

	@Override
	public void run() {
		sTracksDialog.TileLoad load = (sTracksDialog.TileLoad) task.target;
		load.progress.setMessage(load.outer.format("Zoom %d: %d tiles", zoom, count));
	}
}
