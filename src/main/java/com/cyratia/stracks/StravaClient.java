package com.cyratia.stracks;

import java.io.IOException;

/**
 * Asks the server, on a new thread, to deauthorize the stored Strava token, and logs the reply or
 * the error.
 */
class StravaClient implements Runnable {
	final sTracksConfig config;
	String token;

	StravaClient(sTracksConfig config) {
		this.config = config;
	}

	void logout() {
		// The token is copied before the thread starts, so the request uses the value from the
		// moment logout was called.
		token = config.stravaToken;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			config.writeLog("strava logout: " + sTracksLayout.get(config.server() + "strava/deauthorize?token=" + token));
		} catch (IOException e) {
			config.writeLog(e.toString());
		}
	}
}
