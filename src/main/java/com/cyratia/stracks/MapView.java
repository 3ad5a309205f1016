/*
 * Draws cached map tiles and a track path around a center location, using 256-pixel Web Mercator
 * tiles, 2^zoom per side. toPixel gives a location's world pixel at a zoom. toScreen, toLocation
 * and tiles measure from the center's world pixel, offset by half the view size. moveTo changes
 * the view state and posts run, which redraws and fires a one-shot ready callback. loadTiles
 * downloads the visible tile range into the cache directory, and onDraw draws whichever of those
 * files exist.
 */
package com.cyratia.stracks;

import android.graphics.*;
import android.location.Location;
import android.view.*;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;

class MapView extends View implements Runnable {
	final sTracksLayout outer;
	final GestureDetector gestures;
	Location center = new Location("map");
	int zoom = 12;
	float rotation;
	Runnable readyCallback;
	TrackPainter painter;

	MapView(sTracksLayout outer) {
		super(outer);
		this.outer = outer;
		gestures = new GestureDetector(outer, new MapGestureListener(outer));
	}

	void setReadyCallback(Runnable callback) {
		readyCallback = callback;
	}

	/** Zoom -1 keeps the zoom. Any thread may call it: the redraw is posted. */
	void moveTo(Location loc, int zoom, float rotation) {
		center = loc;
		// Any negative zoom keeps the current one.
		if (zoom >= 0)
			this.zoom = zoom;
		this.rotation = rotation;
		post(this);
	}

	void zoomTo(Location loc, int zoom) {
		// Caps the zoom at 18, the highest level that the tile dialog lists.
		moveTo(loc, Math.min(zoom, 18), rotation);
	}

	int getZoom() {
		return zoom;
	}

	@Override
	public void run() {
		setRotation(rotation);
		outer.redraw();
		if (readyCallback != null)
			post(readyCallback);
		// Clearing the callback makes it fire after one redraw only.
		readyCallback = null;
	}

	double[] toPixel(Location loc, int zoom) {
		// size is the world width in pixels at this zoom. For example, zoom 0 with latitude and
		// longitude 0 gives x = 180 / 360 * 256 = 128 and y = (1 - log(0 + 1) / pi) / 2 * 256 =
		// 128, the world middle.
		double size = 256 << zoom, lat = Math.toRadians(loc.getLatitude());
		return new double[] {(loc.getLongitude() + 180) / 360 * size,
				(1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size};
	}

	float[] toScreen(Location loc) {
		double[] p = toPixel(loc, zoom), c = toPixel(center, zoom);
		return new float[] {(float) (p[0] - c[0]) + getWidth() / 2f, (float) (p[1] - c[1]) + getHeight() / 2f};
	}

	Location toLocation(float x, float y) {
		double size = 256 << zoom;
		double[] c = toPixel(center, zoom);
		double px = c[0] + x - getWidth() / 2f, py = c[1] + y - getHeight() / 2f;
		Location loc = new Location("map");
		loc.setLongitude(px / size * 360 - 180);
		// Inverse of the y formula in toPixel; py = size / 2 gives latitude 0.
		loc.setLatitude(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / size)))));
		return loc;
	}

	int[] tiles(int zoom) {
		double[] c = toPixel(center, zoom);
		// Returns the tile indices {minX, minY, maxX, maxY} that cover the view, each clamped to
		// 0..2^zoom - 1.
		int max = (1 << zoom) - 1, w = getWidth() / 2, h = getHeight() / 2;
		return new int[] {tile(c[0] - w, max), tile(c[1] - h, max), tile(c[0] + w, max), tile(c[1] + h, max)};
	}

	static int tile(double pixel, int max) {
		// For example, pixel -10 floors to -1 and clamps to 0, and pixel 600 gives tile 2.
		return Math.max(0, Math.min(max, (int) Math.floor(pixel / 256)));
	}

	long tileCount(int zoom) {
		int[] t = tiles(zoom);
		// The long cast keeps the product from overflowing int at high zooms; for example, {2, 3,
		// 4, 5} gives 3 * 3 = 9.
		return (long) (t[2] - t[0] + 1) * (t[3] - t[1] + 1);
	}

	File tileFile(int zoom, int x, int y) {
		return new File(getContext().getCacheDir(), zoom + "_" + x + "_" + y + ".png");
	}

	/**
	 * Blocks on the network, so it must run off the UI thread. A failed download, or a tile whose
	 * cache file already exists (Files.copy then throws), is logged and the loop goes on.
	 */
	void loadTiles(int zoom, int count) {
		int[] t = tiles(zoom);
		for (int x = t[0]; x <= t[2]; x++)
			for (int y = t[1]; y <= t[3]; y++)
				try (InputStream in = new URL(outer.server() + "tiles/" + zoom + "/" + x + "/" + y + ".png").openStream()) {
					Files.copy(in, tileFile(zoom, x, y).toPath());
				} catch (IOException e) {
					outer.writeLog(e.toString());
				}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] t = tiles(zoom);
		double[] c = toPixel(center, zoom);
		for (int x = t[0]; x <= t[2]; x++)
			for (int y = t[1]; y <= t[3]; y++) {
				Bitmap tile = BitmapFactory.decodeFile(tileFile(zoom, x, y).getPath());
				// A tile not yet cached decodes to null and leaves its square blank.
				if (tile != null)
					canvas.drawBitmap(tile, (float) (x * 256 - c[0]) + getWidth() / 2f,
							(float) (y * 256 - c[1]) + getHeight() / 2f, null);
			}
		// painter must be set before the first draw.
		canvas.drawPath(painter.path, painter.paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		// Returning true claims the gesture, so the detector also sees the moves and taps that
		// follow the down event.
		return true;
	}
}
