/*
 * Logs the account out. It clears the stored name and password, saves the config, sends a "logout"
 * command and resets the login button, the status text and the account text.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ui.MessageDialog;

class LogoutClickListener implements View.OnClickListener {

    final sTracksConfig config;
    final MessageDialog session;
    final Button loginButton;
    final TextView statusView;
    final TextView accountView;

    LogoutClickListener(sTracksConfig config, MessageDialog session, Button loginButton, TextView statusView,
                        TextView accountView) {
        this.config = config;
        this.session = session;
        this.loginButton = loginButton;
        this.statusView = statusView;
        this.accountView = accountView;
    }

    @Override
    public void onClick(View view) {

        // With no user name set, the account dialog is opened and the session dialog closed, and
        // the clearing below still runs.
        if (config.userName.equals("")) {
            config.openAccount(config.userName);
            session.close();
        }

        config.userName = "";
        config.userPassword = "";
        config.writeConfig(true);

        config.sendCommand("logout", "", null);
        loginButton.setText(config.loginText);
        // Opaque green in Android ARGB form.
        loginButton.setTextColor(0xff008020);
        statusView.setText(config.loggedOutText);
        accountView.setText("");
    }
}
