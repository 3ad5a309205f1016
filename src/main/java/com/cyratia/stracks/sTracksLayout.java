/*
 * Builds the activity's screen: a pager whose first page stacks a progress bar over a full-size
 * map view and whose second page shows track text, then puts elapsed time and user name in the
 * title. Holds the state that subclasses share: locations, the location manager, user name and
 * server host. Also offers helpers for US-locale formatting, logging, preferences, dialogs shown
 * through the main-thread handler, and one-line HTTP reads. mapView, pager and trackText are set
 * only in onCreate, so callers need it to have run first.
 */
package com.cyratia.stracks;

import android.app.Activity;
import android.content.*;
import android.location.Location;
import android.location.LocationManager;
import android.os.*;
import android.util.Log;
import android.view.View;
import android.widget.*;

import java.io.*;
import java.net.URL;
import java.util.Locale;

import ui.MessageDialog;

class sTracksLayout extends Activity {
	/**
	 * Bound to the main looper, so work posted here, such as showing dialogs from ask, runs on the
	 * UI thread whatever thread posts it.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	MapView mapView;
	ProgressBar busyIndicator;
	TextView trackText;
	Pager pager;
	Location currentLocation;
	Location lastLocation;
	LocationManager locationManager;
	Context appContext;
	boolean[] displayFlags = {true, false, false, true};
	long elapsedTime;
	String userName = "";
	String serverHost = "localhost";

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		appContext = getApplicationContext();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Android returns null here when the GPS provider has no cached fix, so lastLocation may
		// be null.
		lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		RelativeLayout map = new RelativeLayout(this);
		// Both -1 sizes are MATCH_PARENT, so the map fills the page; the progress bar is added
		// after it and is drawn on top.
		map.addView(mapView = new MapView(this), -1, -1);
		map.addView(busyIndicator = new ProgressBar(this));
		busyIndicator.setVisibility(RelativeLayout.GONE);
		pager = new Pager(this);
		pager.addView(map);
		pager.addView(trackText = new TextView(this));
		setContentView(pager);
		refresh();
	}

	/** Page 0 is the map (type 0), page 1 the track text (type 3). */
	int pageType(int page) {
		return page == 0 ? 0 : 3;
	}

	void refresh() {
		long s = elapsedTime / 1000;
		// Example: elapsedTime 65000 ms gives s = 65 and the title "sTracks  0:01:05  " followed
		// by userName.
		setTitle(format("sTracks  %d:%02d:%02d  %s", s / 3600, s / 60 % 60, s % 60, userName));
	}

	void redraw() {
		mapView.painter.update();
	}

	void gotoPlace(String name, boolean animate) {
		// A stored value is "lat,lon". A missing key yields "", which splits into one element, so
		// the method returns without moving.
		String[] place = prefs().getString(name, "").split(",");
		if (place.length < 2)
			return;
		Location loc = new Location(name);
		loc.setLatitude(Double.parseDouble(place[0]));
		loc.setLongitude(Double.parseDouble(place[1]));
		mapView.moveTo(loc, -1, 0f);
	}

	String format(String format, Object... args) {
		// Locale.US keeps '.' as the decimal mark whatever the device locale, so %.2f of 1.5 gives
		// "1.50".
		return String.format(Locale.US, format, args);
	}

	void writeLog(String text) {
		Log.d("sTracks", text);
	}

	SharedPreferences prefs() {
		return getSharedPreferences("sTracks", 0);
	}

	/** Shows a dialog with OK, a message and views in a column; may be called from any thread. */
	MessageDialog ask(String title, String message, DialogInterface.OnClickListener ok, View... views) {
		MessageDialog dialog = new MessageDialog(this, title);
		dialog.setMessage(message);
		dialog.setView(column(views));
		dialog.setPositiveButton("OK", ok);
		// Showing is only posted, so the returned dialog may still be unshown; its close() does
		// nothing until show() has set the AlertDialog.
		handler.post(new ShowDialogTask(this, dialog));
		return dialog;
	}

	LinearLayout column(View... views) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (View view : views)
			layout.addView(view);
		return layout;
	}

	String server() {
		return "http://" + serverHost + ":9667/";
	}

	static String get(String url) throws IOException {
		// Only the first response line is returned, or null for an empty body; try-with-resources
		// closes the stream even when reading throws.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
			return in.readLine();
		}
	}

	static class LocateTask {
		final sTracksLayout outer;

		LocateTask(sTracksLayout outer) {
			this.outer = outer;
		}
	}
}
