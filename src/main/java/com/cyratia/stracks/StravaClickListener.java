/*
 * Toggles the Strava link. With no token, it starts StravaWebView for a result under request code
 * 9007. With a token, it logs the client out, clears the token, refresh token, athlete and expiry,
 * and calls updateStrava.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.view.View;

import com.cyratia.activity.StravaWebView;

class StravaClickListener implements View.OnClickListener {

    final sTracksConfig config;

    StravaClickListener(sTracksConfig config) {
        this.config = config;
    }

    @Override
    public void onClick(View view) {

        if (config.stravaToken.equals("")) {
            config.startActivityForResult(new Intent(config, StravaWebView.class), 9007);
            return;
        }

        config.stravaClient.logout();
        config.stravaToken = "";
        config.stravaRefresh = "";
        config.stravaAthlete = "";
        config.stravaExpires = 0l;
        config.updateStrava();
        return;
    }
}
