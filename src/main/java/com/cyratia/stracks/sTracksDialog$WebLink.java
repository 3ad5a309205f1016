package com.cyratia.stracks;

import android.content.DialogInterface;

import ui.MessageDialog;

class sTracksDialog$WebLink implements DialogInterface.OnClickListener {
	final sTracksDialog outer;
	final MessageDialog dialog;

	sTracksDialog$WebLink(sTracksDialog outer) {
		this.outer = outer;
		dialog = outer.ask("Web", "Open the user page?", this);
	}

	@Override
	public void onClick(DialogInterface view, int which) {
		String page = outer.server() + "user/";
		new DialogRunnable(this, page, page + "\n" + outer.server()).run();
	}
}
