package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.EditText;

class sTracksAccount$PasswordReset implements DialogInterface.OnClickListener {
	final sTracksAccount outer;
	final EditText emailField;

	sTracksAccount$PasswordReset(sTracksAccount outer) {
		this.outer = outer;
		emailField = new EditText(outer);
		emailField.setHint("Email");
		outer.ask("Password", "A new password is sent to your email address.", this, emailField);
	}

	@Override
	public void onClick(DialogInterface view, int which) {
		new WorkerTask(this).start();
	}
}
