/*
 * Sends a password request to a server and keeps the text of an ok reply. The setters must run
 * before execute or confirm, because send builds the URL from host, port, key, email and data. A
 * reply starting with ok stores the rest, trimmed, in result and returns 0. Any other reply, or an
 * IOException, returns 1.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

class AccountPasswordRequest {
	final String data;
	String host;
	int port;
	String key;
	String email;
	String mode;
	String result = "";

	AccountPasswordRequest(Context context, sTracksAccount account, Object listener, String data) {
		this.data = data;
	}

	void setHost(String host) {
		this.host = host;
	}

	void setPort(int port) {
		this.port = port;
	}

	void setKey(String key) {
		this.key = key;
	}

	void setEmail(String email) {
		this.email = email;
	}

	void setMode(String mode) {
		this.mode = mode;
	}

	int execute() {
		return send("password?mode=" + mode);
	}

	int confirm() {
		return send("confirm?");
	}

	String getResult() {
		return result;
	}

	int send(String request) {
		try {
			// Each request string already ends in ? or a parameter, so the &key pair can follow
			// directly.
			String reply = sTracksLayout.get("http://" + host + ":" + port + "/" + request + "&key=" + key
					+ "&email=" + Uri.encode(email) + "&data=" + Uri.encode(data));
			if (reply.startsWith("ok")) {
				result = reply.substring(2).trim();
				return 0;
			}
		} catch (IOException e) {
		}
		return 1;
	}
}
