/*
 * Treats cancelling the dialog as choosing the stored value. It writes selectedValue and
 * selectedIndex into config, passes the index to applySelection and closes the MessageDialog,
 * which is the same handling ValueSelectListener gives a click.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import ui.MessageDialog;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final sTracksConfig config;
    final MessageDialog session;
    final long	 value;
    final int	 index;

    DialogCancelListener(sTracksConfig config, long value, int index, MessageDialog session) {
        this.config = config;
        this.value = value;
        this.index = index;
        this.session = session;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        config.selectedValue = value;
        config.applySelection(config.selectedIndex = index);
        session.close();
    }
}
