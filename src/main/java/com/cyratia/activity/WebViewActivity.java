/*
 * Loads the url extra into a full-screen WebView and turns the bookmarks extra into menu items,
 * each of which loads its own title as a URL.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

/** Shows the url extra; the bookmarks extra, one URL a line, fills the menu. */
public class WebViewActivity extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(webView = new WebView(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The bookmarks extra must be present; an empty string still yields one empty item.
		for (String url : getIntent().getStringExtra("bookmarks").split("\n"))
			menu.add(url);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item title is the URL itself, so no other mapping is kept.
		webView.loadUrl(item.getTitle().toString());
		return true;
	}
}
