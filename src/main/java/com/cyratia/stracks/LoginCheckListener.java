/*
 * Stores the login checkbox state in config and saves the config at once. When a user name is set,
 * it also sends a "login" command for that user.
 */
package com.cyratia.stracks;

import android.widget.CompoundButton;

class LoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final sTracksConfig config;
    
    LoginCheckListener (sTracksConfig config) {this.config = config;}
    
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        config.loginOption = isChecked;
        config.writeConfig(true);
        if (!config.userName.equals("")) {
            config.sendCommand("login", config.userName, null);
        }
    }
}
