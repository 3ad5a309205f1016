/*
 * When the dialog it is attached to is cancelled, writes one fixed line to the account log.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnCancelListener {
	final sTracksAccount account;

	PasswordCancelListener(sTracksAccount account) {
		this.account = account;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		account.writeLog("password reset cancelled");
	}
}
