/*
 * Adds server requests and account dialogs to the dialog layer. sendRequest starts a RequestState
 * at once, making it the current request, when none is busy; otherwise a WorkerTask takes it
 * through a RequestHandler. showInfo shows a message and posts a task to close it three seconds
 * later. PasswordReset asks for an email and starts a WorkerTask once its button is pressed.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

class sTracksAccount extends sTracksDialog {
	String serverKey;
	final String accountData = Build.MODEL;
	String language = "English";
	String okText = "OK";
	String cancelText = "Cancel";
	String emptyEmailText = "No email address given.";
	String resetDoneText = "New password in force.";
	RequestState request;

	void showMessage(String text) {
		ask("sTracks", text, null);
	}

	void showInfo(String text) {
		handler.postDelayed(new TaskRunnable(new sTracksActivity.CloseTask(ask("sTracks", text, null))), 3000);
	}

	/** A request sent while another is out goes out a second later. */
	void sendRequest(String command, Object unused, LoginListener listener) {
		RequestState state = new RequestState(this, command, listener);
		// A queued request does not replace request, so busy still tracks the one that was
		// started.
		if (request != null && request.busy)
			new WorkerTask(new RequestHandler(state)).start();
		else
			(request = state).start();
	}

	static class PasswordReset implements DialogInterface.OnClickListener {
		final sTracksAccount outer;
		final EditText emailField;

		PasswordReset(sTracksAccount outer) {
			this.outer = outer;
			emailField = new EditText(outer);
			emailField.setHint("Email");
			// The dialog is shown from the constructor, with this object as its button handler.
			outer.ask("Password", "A new password is sent to your email address.", this, emailField);
		}

		@Override
		public void onClick(DialogInterface view, int which) {
			new WorkerTask(this).start();
		}
	}
}
