/*
 * Dialog button handler that, on any button, starts a WorkerTask targeting itself, carrying the
 * account and a password request.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ReconnectTask implements DialogInterface.OnClickListener {
	final sTracksAccount account;
	final AccountPasswordRequest request;

	ReconnectTask(sTracksAccount account, AccountPasswordRequest request) {
		this.account = account;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new WorkerTask(this).start();
	}
}
