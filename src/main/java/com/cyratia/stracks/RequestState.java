/*
 * Background task that sends one command to the server and passes on the reply. On an IOException
 * it logs and starts a WorkerTask with a RetryHandler, leaving busy set. On a reply it clears
 * busy, logs the reply, calls the listener on this thread, then posts itself to the UI handler.
 */
package com.cyratia.stracks;

import android.os.Handler;

import java.io.IOException;

import task.BackgroundTask;

class RequestState extends BackgroundTask {
	final sTracksAccount outer;
	final Handler handler;
	final String command;
	final LoginListener listener;
	/**
	 * Stays true until a reply arrives; sendRequest reads it to decide whether to queue a new
	 * request.
	 */
	boolean busy = true;
	int dialogState;

	RequestState(sTracksAccount outer, String command, LoginListener listener) {
		this.outer = outer;
		handler = outer.handler;
		this.command = command;
		this.listener = listener;
	}

	@Override
	public void work() {
		String reply;
		try {
			reply = sTracksLayout.get(outer.server() + command);
		} catch (IOException e) {
			outer.writeLog(command + ": " + e);
			new WorkerTask(new RetryHandler(this)).start();
			return;
		}
		busy = false;
		outer.writeLog(command + ": " + reply);
		if (listener != null)
			listener.onReply(reply);
		handler.post(new TaskRunnable(this));
	}
}
