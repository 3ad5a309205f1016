/*
 * Two UI jobs share one Runnable, and the constructor used sets taskId. Job 0 builds a tile
 * checkbox for a TileSelection, and job 1 opens a WebLink in WebViewActivity. The owner and view
 * fields are typed Object, and run() casts them back according to taskId.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.widget.CheckBox;

import com.cyratia.activity.WebViewActivity;

class DialogRunnable implements Runnable {
    final Object owner;
    final Object view;
    final String text;
    public final int taskId;
    @Override
    public void run() {
        switch (taskId) {
            // The checkbox listener keeps this runnable. Through it, TaskRunnable case 5 reaches
            // the TileSelection again to total the checked tiles.
            case 0:
                ((CheckBox)view).setText(" " + text);
                ((CheckBox)view).setTypeface(((sTracksDialog.TileSelection) owner).typeface);
                ((CheckBox)view).setTextSize(17);
                ((CheckBox)view).setOnCheckedChangeListener(new TileCheckListener(this));
                ((sTracksDialog.TileSelection) owner).boxLayout.addView((CheckBox) view);
                return;
            case 1:
                // A set user name is appended directly, so a base of "base/" and user "rider"
                // gives "base/rider"; an empty name leaves the base unchanged.
                String url = text;
                if (!((sTracksDialog.WebLink) owner).outer.userName.equals("")) {
                    url += ((sTracksDialog.WebLink) owner).outer.userName;
                }
                ((sTracksDialog.WebLink) owner).outer.writeLog("WebView: url = " + url);
                Intent intent = new Intent(((sTracksDialog.WebLink) owner).outer.appContext, WebViewActivity.class);
                intent.putExtra("url", url);
                // The bookmarks string travels in the view field.
                intent.putExtra("bookmarks", (String)view);
                ((sTracksDialog.WebLink) owner).dialog.close();
                ((sTracksDialog.WebLink) owner).outer.startActivity(intent);
                return;
        }
    }

    public DialogRunnable(sTracksDialog.TileSelection owner, CheckBox view, String text) {
        taskId = 0;
        this.owner = owner;
        this.view = view;
        this.text = text;
    }

    public DialogRunnable(sTracksDialog.WebLink owner, String url, String bookmarks) {
        taskId = 1;
        this.owner = owner;
        text = url;
        // Here view holds the bookmarks string rather than a widget.
        view = bookmarks;
    }
}
