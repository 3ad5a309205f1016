/*
 * Mirrors the seek bar into config as the user drags. Every progress change rewrites the label in
 * minutes and stores the raw progress as config.interactionTimeout. Nothing is saved here, and the
 * touch start and stop callbacks do nothing.
 */
package com.cyratia.stracks;

import android.widget.SeekBar;
import android.widget.TextView;

class InteractionTimeoutListener implements SeekBar.OnSeekBarChangeListener {

    final sTracksConfig config;
    final TextView timeoutText;

    InteractionTimeoutListener(sTracksConfig config, TextView timeoutText) {
        this.config = config;
        this.timeoutText = timeoutText;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        timeoutText.setText(" Interaction Timeout" + config.format(": %d min ", progress));
        config.interactionTimeout = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
