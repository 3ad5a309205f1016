/*
 * Robolectric tests of the map screen. They cover the menu size, locating to a simulated fix,
 * double-tap zoom and drag panning, fixes restored after a relaunch, a saved home place, paging,
 * tile download, and the user web page. fix() feeds a location through the shadow location manager
 * and idles so listeners have run before the asserts.
 */
package com.cyratia.stracks;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.location.Location;
import android.view.*;
import android.webkit.WebView;
import com.cyratia.activity.WebViewActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class MapTest extends AppTest {
	Location fix(double lat, double lon, long time) {
		Location loc = new Location("gps");
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		loc.setTime(time);
		// Elapsed-realtime nanos are derived from the same milliseconds, so both clocks of the fix
		// agree.
		loc.setElapsedRealtimeNanos(time * 1000000);
		shadowOf(app.locationManager).simulateLocation(loc);
		idle();
		return loc;
	}

	void touch(int action, long time, float x) {
		// Each event is made with down time 0, the given event time and action, y fixed at 100 and
		// no meta state.
		app.mapView.dispatchTouchEvent(obtain(0, time, action, x, 100, 0));
	}

	/** The start: prints what the launcher shows. */
	@Test
	public void startShowsTheMap() {
		Menu menu = shadowOf(app).getOptionsMenu();
		// The prints are only for reading; the checks are the 11 menu items and a shown map.
		System.out.println("Title: " + app.getTitle() + "\nMap, zoom " + app.mapView.getZoom());
		for (int i = 0; i < menu.size(); i++)
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		assertEquals(11, menu.size());
		assertTrue(app.mapView.isShown());
	}

	@Test
	public void locateMovesToTheFix() throws Exception {
		Location loc = fix(48.1, 11.5, 0);
		shadowOf(app).clickMenuItem(1);
		// The busy indicator must appear at once and vanish when locating ends, leaving the map
		// centered on the fix.
		assertTrue(app.busyIndicator.isShown());
		waitFor(() -> !app.busyIndicator.isShown());
		assertEquals(loc, app.mapView.center);
	}

	@Test
	public void doubleTapZoomsInAndScrollPans() {
		Location tapped = app.mapView.toLocation(100, 100);
		// Two taps 150 ms apart form a double tap; zoom must reach 13 with the tapped longitude at
		// the center.
		touch(ACTION_DOWN, 0, 100);
		touch(ACTION_UP, 50, 100);
		touch(ACTION_DOWN, 150, 100);
		touch(ACTION_UP, 200, 100);
		idle();
		assertEquals(13, app.mapView.getZoom());
		assertEquals(tapped.getLongitude(), app.mapView.center.getLongitude(), 1e-9);
		Location right = app.mapView.toLocation(150, 100);
		// A drag 50 px to the left must bring the spot that was at x = 150 to x = 100.
		touch(ACTION_DOWN, 1000, 100);
		touch(ACTION_MOVE, 1050, 50);
		assertEquals(right.getLongitude(), app.mapView.toLocation(100, 100).getLongitude(), 1e-9);
	}

	@Test
	public void fixesAreRecordedAndRestoredAtStart() throws Exception {
		fix(48.1, 11.5, 0);
		fix(48.2, 11.6, 65000);
		assertEquals(2, app.trackPainter.points.size());
		launch();
		// The fixes are 65000 ms apart, so after reloading the title must show 0:01:05 and the
		// pager be on page 1.
		waitFor(() -> app.pager.currentPage() == 1 && app.getTitle().toString().contains(" 0:01:05"));
		assertTrue(app.trackText.getText().toString().contains("Points: 2"));
		// 48.15 is midway between the latitudes of the two fixes.
		assertEquals(48.15, app.mapView.center.getLatitude(), 1e-9);
	}

	@Test
	public void homeReturnsToTheSetPlace() throws Exception {
		app.mapView.moveTo(fix(48.1, 11.5, 0), -1, 0f);
		menu("Set Home");
		app.mapView.moveTo(fix(40, 10, 1), -1, 0f);
		menu("Home");
		waitFor(() -> app.mapView.center.getLatitude() == 48.1);
	}

	@Test
	public void pageShowsTheNextPage() {
		menu("Page");
		assertEquals(1, app.pager.currentPage());
	}

	@Test
	public void tilesLoadTheCheckedLevels() throws Exception {
		menu("Tiles");
		// Checking the first and third boxes must select 5 tiles, and 5 PNG files must then be in
		// the cache.
		app.tileSelection.boxes[0].performClick();
		app.tileSelection.boxes[2].performClick();
		assertEquals("Selected Tiles:  5", app.tileSelection.selectedText.getText().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		// The download is over once the latest dialog is a dismissed progress dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		assertEquals(5, app.getCacheDir().list((dir, name) -> name.endsWith(".png")).length);
		// The file is non-empty because the server answers tile paths with a PNG image.
		assertTrue(app.mapView.tileFile(2, 1, 1).length() > 0);
	}

	@Test
	public void webOpensTheUserPageWithTheBookmarks() {
		app.userName = "anna";
		menu("Web");
		click(AlertDialog.BUTTON_POSITIVE);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ShadowWebView page = shadowOf((WebView) shadowOf(web).getContentView());
		// The user page is server() plus "user/" and the name; the second web menu item loads the
		// server root.
		assertEquals("http://localhost:9667/user/anna", page.getLastLoadedUrl());
		web.onOptionsItemSelected(shadowOf(web).getOptionsMenu().getItem(1));
		assertEquals("http://localhost:9667/", page.getLastLoadedUrl());
	}
}
