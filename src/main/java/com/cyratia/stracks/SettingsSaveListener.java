/*
 * Copies the settings dialog's widgets into config when its button is clicked, then refreshes and
 * saves. The "ant_reset_hrv" command goes out first and carries config.hrvValue as it stood before
 * this save.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.SeekBar;

class SettingsSaveListener implements DialogInterface.OnClickListener {

    final sTracksConfig config;

    final CheckBox	resetHrvBox ;
    final CheckBox	firstBox;
    final CheckBox	secondBox ;
    final SeekBar   firstBar;
    final SeekBar   secondBar;

    SettingsSaveListener(sTracksConfig config, CheckBox resetHrvBox,
            CheckBox firstBox, CheckBox secondBox,
            SeekBar firstBar, SeekBar secondBar) {
        this.config = config;
        this.resetHrvBox = resetHrvBox;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.firstBar = firstBar;
        this.secondBar = secondBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        config.sendCommand("ant_reset_hrv", config.format("%d", config.hrvValue), null);

        config.resetHrv = resetHrvBox.isChecked();

        // The mode defaults to 0. The second box is checked last, so with both boxes ticked the
        // mode is 2.
        config.selectMode = 0;
        if (firstBox.isChecked())
            config.selectMode = 1;
        if (secondBox.isChecked())
            config.selectMode = 2;

        // Seek bar progress is stored unchanged.
        config.firstLevel = firstBar.getProgress();
        config.secondLevel = secondBar.getProgress();

        // The refresh runs before the config is written, and both use the new values.
        config.refresh();
        config.writeConfig(true);
    }
}
