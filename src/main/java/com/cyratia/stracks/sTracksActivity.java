/*
 * Activity at the end of the class chain, with an options menu built from MENU whose item ids are
 * the array indices. Each item opens a dialog or starts a task. The account, settings and interval
 * dialogs are put together here from views and listeners, and those listeners do the saving.
 */
package com.cyratia.stracks;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.*;

import ui.MessageDialog;

public class sTracksActivity extends sTracksConfig {
	/**
	 * Order matters: entry i becomes item id i, and the cases in onOptionsItemSelected follow it.
	 */
	static final String[] MENU = {"Page", "Locate", "Home", "Set Home", "Tiles", "Web", "Sensors", "Account",
			"Settings", "Interval", "Password"};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < MENU.length; i++)
			menu.add(0, i, i, MENU[i]);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				// Wraps from the last page back to the first; for example, with 3 pages, page 2
				// goes to 0.
				pager.showPage((pager.currentPage() + 1) % pager.getChildCount(), true);
				break;
			case 1:
				// Runs on the UI thread, unlike Home, which starts a worker.
				new TaskRunnable(new LocateTask(this)).run();
				break;
			case 2:
				new WorkerTask(new HomeTask(this)).start();
				break;
			case 3:
				// Stored as "latitude,longitude" in plain decimal text.
				prefs().edit().putString("Home", mapView.center.getLatitude() + "," + mapView.center.getLongitude()).commit();
				break;
			case 4:
				// Kept so that showTiles can later read its boxes and counts.
				tileSelection = new TileSelection(this);
				break;
			case 5:
				new WebLink(this);
				break;
			case 6:
				new SensorReset(this);
				break;
			case 7:
				openAccountDialog();
				break;
			case 8:
				openSettings();
				break;
			case 9:
				openInterval();
				break;
			case 10:
				new PasswordReset(this);
		}
		return true;
	}

	void openAccountDialog() {
		TextView status = new TextView(this);
		TextView account = new TextView(this);
		Button login = new Button(this);
		CheckBox option = box("Login at start", loginOption);
		// An empty userName means logged out, which picks the status and button texts.
		boolean out = userName.equals("");
		status.setText(out ? loggedOutText : "Logged in as");
		account.setText(userName);
		login.setText(out ? loginText : "Logout");
		option.setOnCheckedChangeListener(new LoginCheckListener(this));
		stravaButton = new Button(this);
		stravaButton.setOnClickListener(new StravaClickListener(this));
		updateStrava();
		MessageDialog dialog = ask("Account", null, null, status, account, login, option, stravaButton);
		// Attached after ask returns, so the listener can be given the dialog.
		login.setOnClickListener(new LogoutClickListener(this, dialog, login, status, account));
	}

	void openSettings() {
		CheckBox resetHrvBox = box("Reset HRV", resetHrv);
		CheckBox firstBox = box("First level", selectMode == 1);
		CheckBox secondBox = box("Second level", selectMode == 2);
		SeekBar firstBar = new SeekBar(this);
		SeekBar secondBar = new SeekBar(this);
		SeekBar timeoutBar = new SeekBar(this);
		TextView timeoutText = new TextView(this);
		// Both level bars keep the SeekBar default range of 0 to 100.
		firstBar.setProgress(firstLevel);
		secondBar.setProgress(secondLevel);
		timeoutBar.setMax(60);
		// The listener is set before the saved value, so setting that value can update timeoutText
		// through it.
		timeoutBar.setOnSeekBarChangeListener(new InteractionTimeoutListener(this, timeoutText));
		timeoutBar.setProgress(interactionTimeout);
		ask("Settings", null, new SettingsSaveListener(this, resetHrvBox, firstBox, secondBox, firstBar, secondBar),
				resetHrvBox, firstBox, firstBar, secondBox, secondBar, timeoutText, timeoutBar);
	}

	void openInterval() {
		MessageDialog dialog = new MessageDialog(this, "Interval");
		// selectedValue is in milliseconds; for example, 5000 shows "GPS interval: 5 s".
		dialog.setMessage(format("GPS interval: %d s", selectedValue / 1000));
		// Each button passes the interval in milliseconds along with its index.
		dialog.setPositiveButton("1 s", new ValueSelectListener(this, 1000, 0));
		dialog.setNegativeButton("5 s", new ValueSelectListener(this, 5000, 1));
		// Cancel is given the values that were current when the dialog opened.
		dialog.setOnCancelListener(new DialogCancelListener(this, selectedValue, selectedIndex, dialog));
		dialog.show();
	}

	CheckBox box(String text, boolean checked) {
		CheckBox box = new CheckBox(this);
		box.setText(text);
		box.setChecked(checked);
		return box;
	}

	/**
	 * Carries a dialog for a task that closes it; showInfo posts one three seconds after showing.
	 */
	static class CloseTask {
		final MessageDialog dialog;

		CloseTask(MessageDialog dialog) {
			this.dialog = dialog;
		}
	}
}
