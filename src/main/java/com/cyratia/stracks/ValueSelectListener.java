/*
 * Applies one choice from a list dialog. The stored value and index go into config, applySelection
 * receives the index, and the dialog is dismissed.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ValueSelectListener implements DialogInterface.OnClickListener {

    final sTracksConfig config;
    final long	 value;
    final int	 index;

    ValueSelectListener(sTracksConfig config, long value, int index) {
        this.config = config;
        this.value = value;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        config.selectedValue = value;
        config.applySelection(config.selectedIndex = index);
        dialog.dismiss();
    }
}
