/*
 * Wraps an AlertDialog.Builder: the setters pass their values to the builder, show() builds and
 * shows the dialog, and close() dismisses it. Setters must come before show(), because later calls
 * change only the builder. close() before show() does nothing.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MessageDialog {
	final AlertDialog.Builder builder;
	AlertDialog dialog;

	public MessageDialog(Context context, String title) {
		builder = new AlertDialog.Builder(context).setTitle(title);
	}

	public void setMessage(String message) {
		builder.setMessage(message);
	}

	public void setView(View view) {
		builder.setView(view);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		builder.setOnCancelListener(listener);
	}

	public void show() {
		dialog = builder.show();
	}

	public void close() {
		if (dialog != null) dialog.dismiss();
	}
}
