package com.cyratia.stracks;

import ui.MessageDialog;

class sTracksActivity$CloseTask {
	final MessageDialog dialog;

	sTracksActivity$CloseTask(MessageDialog dialog) {
		this.dialog = dialog;
	}
}
