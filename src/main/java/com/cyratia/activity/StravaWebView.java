/*
 * Runs an authorization page inside a WebView and returns to its caller as soon as the server
 * redirects to CALLBACK. onCreate builds the page URL from the stored server host and passes
 * CALLBACK as redirect_uri. Callback checks each navigation; on CALLBACK it fills the result
 * intent and finishes the activity, so the redirect target itself is never loaded.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens the Strava authorize page; the fields of the callback URL it is sent to are its result. */
public class StravaWebView extends Activity {
	static final String CALLBACK = "stracks://callback";

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		WebView view = new WebView(this);
		view.setWebViewClient(new Callback(this));
		setContentView(view);
		// The host comes from the sTracks preferences, defaulting to localhost, and the port is
		// fixed at 9667.
		view.loadUrl("http://" + getSharedPreferences("sTracks", 0).getString("serverHost", "localhost")
				+ ":9667/strava/authorize?redirect_uri=" + CALLBACK);
	}

	static class Callback extends WebViewClient {
		final StravaWebView activity;

		Callback(StravaWebView activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any other URL loads in the WebView as usual.
			if (!url.startsWith(CALLBACK))
				return false;
			Uri uri = Uri.parse(url);
			Intent data = new Intent();
			// Each query parameter becomes a string extra with the same name.
			for (String name : uri.getQueryParameterNames())
				data.putExtra(name, uri.getQueryParameter(name));
			activity.setResult(RESULT_OK, data);
			activity.finish();
			return true;
		}
	}
}
