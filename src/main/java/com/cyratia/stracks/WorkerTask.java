/*
 * Blocking jobs built on BackgroundTask, with one class serving many jobs: each constructor fixes
 * taskId and target, and work() casts target back. Work that touches views goes back through a
 * handler post or runOnUiThread as TaskRunnable, TileCountTask, TileProgressTask or ShowDialogTask
 * objects. Cases 0 and 1 are one-second delays before a TaskRunnable resends a request. Case 3
 * runs the password reset request and builds its confirmation dialog, and case 4 loads map tiles
 * level by level.
 */
package com.cyratia.stracks;

import task.BackgroundTask;
import ui.MessageDialog;

// taskId selects which action work() performs on target
class WorkerTask extends BackgroundTask {
    public final int taskId;
    final Object target;

    @Override
    public void work() {
        switch(taskId) {
            case 0:
                try {
                    // An interrupt is ignored, so the wait may end early, but the post still
                    // happens.
                    Thread.sleep(1000);
                } catch (InterruptedException e) { }
                ((RequestHandler) target).state.handler.post(new TaskRunnable(this));
                return;
            case 1:
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) { }
                ((RetryHandler) target).state.handler.post(new TaskRunnable(this, null));
                return;
            case 2:
                // Only a result of 0 counts as success; the request is then confirmed and the
                // reset-done text is shown.
                if (((ReconnectTask) target).request.execute() == 0) {
                    ((ReconnectTask) target).request.confirm();
                    ((ReconnectTask) target).account.showInfo(
                            ((ReconnectTask) target).account.resetDoneText);
                }
                return;
            case 3:
                // Surrounding spaces and upper case are removed before the empty check, so input
                // of only spaces counts as empty.
                String email = ((sTracksAccount.PasswordReset) target).emailField.getText().toString().trim().toLowerCase();
                if (email.equals(""))
                    ((sTracksAccount.PasswordReset) target).outer.showMessage(((sTracksAccount.PasswordReset) target).outer.emptyEmailText);
                else {
                    sTracksAccount tr = ((sTracksAccount.PasswordReset) target).outer;
                    // The request uses the account screen's server host and key; port 9667 and
                    // mode "no_check" are fixed here.
                    AccountPasswordRequest accr = new AccountPasswordRequest(tr, tr, null, tr.accountData);
                    accr.setHost(tr.serverHost);
                    accr.setPort(9667);
                    accr.setKey(tr.serverKey);
                    accr.setEmail(email);
                    accr.setMode("no_check");

                    String address = "";
                    // address stays "" unless execute() returns 0 with a non-empty result. In that
                    // case no dialog is shown.
                    if (accr.execute() == 0)
                        address = accr.getResult();

                    if (!address.equals("")) {
                        MessageDialog ocat = new MessageDialog(tr, "sTracks");
                        String msg = "A new password will be sent by email to\n\n" + address + "\n";
                        msg += "\n";
                        msg += "Please replace it as soon as ";
                        msg += "possible by a new password.\n";

                        // When the language is "Deutsch", German text replaces the English
                        // message; both versions embed the returned address.
                        if (tr.language.equals("Deutsch")) {
                            msg = "Ein neues Passwort wird an " +
                                    "folgende Adresse gesendet:\n";
                            msg += "\n";
                            msg += address + "\n";
                            msg += "\n";
                            msg += "Bitte sobald wie moeglich durch ";
                            msg += "ein eigenes Passwort ersetzen.\n";
                        }
                        ocat.setMessage(msg);
                        // OK hands the same request to a ReconnectTask; case 2 is where a
                        // ReconnectTask's request is executed and confirmed.
                        ocat.setPositiveButton(tr.okText, new ReconnectTask(tr, accr));
                        ocat.setNegativeButton(tr.cancelText, null);
                        ocat.setOnCancelListener(new PasswordCancelListener(tr));
                        // The dialog is shown through a post to the handler rather than from this
                        // method directly.
                        tr.handler.post(new ShowDialogTask(tr, ocat));
                    }
                    return;
                }
                return;
            // Progress step 0 is posted first. Then, for each checked zoom index from 0 to 18, its
            // count is posted and its tiles are loaded, one level at a time. After a one-second
            // pause, onTilesLoaded runs and progress step 1 is posted.
            case 4:
                ((sTracksDialog.TileLoad) target).outer.runOnUiThread(new TileProgressTask(this, 0));
                for (int i = 0; i <= 18; i++) {
                    if (((sTracksDialog.TileLoad) target).boxes[i] != null) {
                        if (((sTracksDialog.TileLoad)target).boxes[i].isChecked()) {
                            // The long tile count is narrowed to int.
                            int count = (int) ((sTracksDialog.TileLoad)target).tileCounts[i];
                            ((sTracksDialog.TileLoad) target).outer.runOnUiThread(new TileCountTask(this, count, i));
                            ((sTracksDialog.TileLoad) target).outer.mapView.loadTiles(i, count);
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) { }
                ((sTracksDialog.TileLoad) target).outer.onTilesLoaded();
                ((sTracksDialog.TileLoad) target).outer.runOnUiThread(new TileProgressTask(this, 1));
                return;
            case 5:
                ((sTracksDialog.SensorReset) target).outer.sensorControl.reset();
                ((sTracksDialog.SensorReset) target).outer.sensorControl.setState(false, -1f);
                return;
            // HomeTask uses taskId 6, which lands here and moves to the place named "Home".
            default:
                ((HomeTask) target).root.gotoPlace("Home", false);
        }
    }

    public WorkerTask(RequestHandler handler) { taskId = 0; target = handler; }

    public WorkerTask(RetryHandler handler) { taskId = 1; target = handler; }

    public WorkerTask(ReconnectTask reconnectTask) {
        taskId = 2;
        target = reconnectTask;
    }

    public WorkerTask(sTracksAccount.PasswordReset passwordReset) { taskId = 3; target = passwordReset; }

    public WorkerTask(sTracksDialog.TileLoad tileLoad) { taskId = 4; target = tileLoad; }

    public WorkerTask(sTracksDialog.SensorReset sensorReset) { taskId = 5; target = sensorReset; }

    public WorkerTask(HomeTask homeTask) { taskId = 6; target = homeTask; }
}
