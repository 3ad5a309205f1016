/*
 * Loads, holds and saves the user's settings in shared preferences, and builds server commands
 * from them. onCreate reads the settings before calling super.onCreate, applies the GPS interval
 * and, if login at start is on and a name is stored, sends a login. writeConfig stores these
 * fields in one commit; applySelection, updateStrava and a successful login call it. Strava
 * credentials arrive through onActivityResult and are saved the same way.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import java.util.UUID;

import ui.MessageDialog;

class sTracksConfig extends sTracksAccount {
	/**
	 * GPS update interval in milliseconds, passed to requestLocationUpdates.
	 */
	long selectedValue = 1000;
	int selectedIndex;
	/**
	 * Edited through a seek bar limited to 0..60.
	 */
	int interactionTimeout = 5;
	boolean loginOption;
	String userPassword;
	String loginText = "Login";
	String loggedOutText = "Not logged in";
	int hrvValue;
	boolean resetHrv;
	int selectMode;
	int firstLevel;
	int secondLevel;
	String stravaToken;
	String stravaRefresh;
	String stravaAthlete;
	long stravaExpires;
	StravaClient stravaClient = new StravaClient(this);
	Button stravaButton;

	@Override
	protected void onCreate(Bundle state) {
		// The settings are read before super.onCreate runs, so they are already in place during
		// it.
		SharedPreferences p = prefs();
		serverHost = p.getString("serverHost", serverHost);
		// A new random key is made when none is stored; applySelection saves it during the same
		// onCreate, so later starts reuse it.
		serverKey = p.getString("serverKey", UUID.randomUUID().toString());
		userName = p.getString("userName", "");
		userPassword = p.getString("userPassword", "");
		selectedValue = p.getLong("selectedValue", selectedValue);
		selectedIndex = p.getInt("selectedIndex", 0);
		interactionTimeout = p.getInt("interactionTimeout", interactionTimeout);
		loginOption = p.getBoolean("loginOption", false);
		hrvValue = p.getInt("hrvValue", 0);
		resetHrv = p.getBoolean("resetHrv", false);
		selectMode = p.getInt("selectMode", 0);
		firstLevel = p.getInt("firstLevel", 50);
		secondLevel = p.getInt("secondLevel", 50);
		stravaToken = p.getString("stravaToken", "");
		stravaRefresh = p.getString("stravaRefresh", "");
		stravaAthlete = p.getString("stravaAthlete", "");
		stravaExpires = p.getLong("stravaExpires", 0);
		super.onCreate(state);
		applySelection(selectedIndex);
		// Auto-login needs both the option and a stored user name.
		if (loginOption && !userName.equals(""))
			sendCommand("login", userName, null);
	}

	/** hrvValue follows the reset-HRV setting as it is written. */
	void writeConfig(boolean now) {
		// For example, resetHrv true stores hrvValue 1.
		hrvValue = resetHrv ? 1 : 0;
		// commit writes synchronously on the calling thread, which may be a request thread.
		prefs().edit().putString("serverKey", serverKey)
				.putString("userName", userName).putString("userPassword", userPassword)
				.putLong("selectedValue", selectedValue).putInt("selectedIndex", selectedIndex)
				.putInt("interactionTimeout", interactionTimeout).putBoolean("loginOption", loginOption)
				.putInt("hrvValue", hrvValue).putBoolean("resetHrv", resetHrv).putInt("selectMode", selectMode)
				.putInt("firstLevel", firstLevel).putInt("secondLevel", secondLevel)
				.putString("stravaToken", stravaToken).putString("stravaRefresh", stravaRefresh)
				.putString("stravaAthlete", stravaAthlete).putLong("stravaExpires", stravaExpires).commit();
	}

	void sendCommand(String command, String value, LoginListener listener) {
		// The value, user and password are URL-encoded, but the key is not; for example, login
		// with value u gives request?cmd=login&value=u&user=u&password=...&key=...
		sendRequest("request?cmd=" + command + "&value=" + Uri.encode(value) + "&user=" + Uri.encode(userName)
				+ "&password=" + Uri.encode(userPassword) + "&key=" + serverKey, null, listener);
	}

	void applySelection(int index) {
		locationManager.removeUpdates(this);
		// Asks for GPS fixes every selectedValue milliseconds, with a minimum distance of 0.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, selectedValue, 0, this);
		writeConfig(true);
	}

	void openAccount(String name) {
		EditText user = new EditText(this);
		EditText password = new EditText(this);
		user.setText(name);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		MessageDialog dialog = ask("Login", null, new LoginListener(this, user, password), user, password);
		// Cancel has no listener of its own.
		dialog.setNegativeButton(cancelText, null);
	}

	void updateStrava() {
		// An empty token means not connected, so the button offers to connect.
		stravaButton.setText(stravaToken.equals("") ? "Strava Connect" : "Strava Disconnect");
		writeConfig(true);
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// Only a successful result for request code 9007 is taken.
		if (request != 9007 || result != RESULT_OK)
			return;
		stravaToken = data.getStringExtra("access_token");
		stravaRefresh = data.getStringExtra("refresh_token");
		stravaAthlete = data.getStringExtra("athlete");
		// expires_at must be present and numeric, or parseLong throws.
		stravaExpires = Long.parseLong(data.getStringExtra("expires_at"));
		updateStrava();
	}
}
