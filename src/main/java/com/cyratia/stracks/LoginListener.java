/*
 * Handles the login dialog button. It stores the trimmed name and the password on the config, then
 * sends a login command with itself as listener. onReply either saves the config and posts a
 * LoginResult to the UI handler, or clears both credentials and shows the refusal.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.EditText;

class LoginListener implements DialogInterface.OnClickListener {
	final sTracksConfig outer;
	final EditText userField;
	final EditText passwordField;
	DialogInterface dialog;

	LoginListener(sTracksConfig outer, EditText userField, EditText passwordField) {
		this.outer = outer;
		this.userField = userField;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Kept so that a later onReply can hand this dialog to LoginResult.
		this.dialog = dialog;
		outer.userName = userField.getText().toString().trim();
		outer.userPassword = passwordField.getText().toString();
		outer.sendCommand("login", outer.userName, this);
	}

	/** Runs on the request's thread. */
	void onReply(String reply) {
		if (reply.startsWith("ok")) {
			outer.writeConfig(true);
			outer.handler.post(new TaskRunnable(new LoginResult(this, dialog)));
			return;
		}
		outer.userName = "";
		outer.userPassword = "";
		outer.showMessage("Login refused: " + reply);
	}
}
