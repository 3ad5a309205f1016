/*
 * Pairs the listener with the dialog that a successful login reply applies to.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class LoginResult {
	final LoginListener listener;
	final DialogInterface dialog;

	LoginResult(LoginListener listener, DialogInterface dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
}
