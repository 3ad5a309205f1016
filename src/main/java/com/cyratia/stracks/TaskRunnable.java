/*
 * Runnables that carry out the UI-side steps of background and callback work, with one class
 * serving many jobs. Each constructor takes the object to act on and fixes taskId, and run() casts
 * target back to that type. WorkerTask posts cases 0 and 1 after its delay. Case 9 builds a case 8
 * runnable as the map's ready callback. The UpdateTask constructor uses 12, which falls to the
 * default branch.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.widget.RelativeLayout;

import util.OverloadTag;

// taskId selects which action run() performs on target
class TaskRunnable implements Runnable {
    final Object target;
    public final int taskId;

    @Override
    public void run()
    {
        switch (taskId) {
            // Cases 0 and 1 do the same work for a RequestHandler and a RetryHandler: the request
            // is marked idle, and the stored command is sent again with its listener.
            case 0:
                WorkerTask wtask0 = (WorkerTask) target;
                RequestState requestState = ((RequestHandler) wtask0.target).state;
                requestState.busy = false;
                requestState.outer.sendRequest(requestState.command, null, requestState.listener);
                return;
            case 1:
                WorkerTask wtask1 = (WorkerTask) target;
                RequestState retryState = ((RetryHandler) wtask1.target).state;
                retryState.busy = false;
                retryState.outer.sendRequest(retryState.command, null, retryState.listener);
                return;
            case 2:
                RequestState state = (RequestState)target;
                state.dialogState = 0;
                return;
            case 3:
                LoginResult result = (LoginResult) target;
                // Two spaces follow the quoted name, for example 'rider'  logged in.
                String smsg = "'" + result.listener.outer.userName + "'  logged in.";
                result.listener.outer.showMessage(smsg);
                result.listener.outer.refresh();
                result.dialog.dismiss();
                return;
            case 4:
                ((sTracksActivity.CloseTask) target).dialog.close();
                return;
            case 5:
                // Sums the tile counts of checked boxes over zoom indices 0 to 18, skipping levels
                // with no box. With boxes 12 and 13 checked and counts 40 and 160, the display
                // reads "Selected Tiles:  200".
                long value = 0;
                for (int i = 0; i <= 18; i++) {
                    if (((sTracksDialog.TileSelection)((TileCheckListener) target).runnable.owner).boxes[i] != null) {
                        if (((sTracksDialog.TileSelection)((TileCheckListener) target).runnable.owner).boxes[i].isChecked()) {
                            value += ((sTracksDialog.TileSelection)((TileCheckListener) target).runnable.owner).tileCounts[i];
                        }
                    }
                }
                ((sTracksDialog.TileSelection)((TileCheckListener) target).runnable.owner).selectedText.setText(String.format("Selected Tiles:  %d", value));
                return;
            // The dialog closes before the tiles are shown.
            case 6:
                ((sTracksDialog.TileSelection)target).dialog.close();
                ((sTracksDialog.TileSelection)target).activity.showTiles();
                return;
            case 7:
                ((RedrawListener) target).listener.outer.redraw();
                return;
            // Runs as the map's ready callback. Its target is the case 9 runnable, whose own
            // target holds the busy indicator to hide.
            case 8:
                ((sTracksLayout.LocateTask)((TaskRunnable) target).target).outer.busyIndicator.setVisibility(RelativeLayout.GONE);
                return;
            case 9:
                // The current fix is preferred and the last known one is the fallback; with
                // neither, nothing happens and no indicator shows.
                Location loc = ((sTracksLayout.LocateTask) target).outer.currentLocation;
                if (loc == null)
                    loc = ((sTracksLayout.LocateTask) target).outer.lastLocation;
                // The ready callback is registered before moveTo starts the move, so the case 8
                // runnable can hide the indicator again.
                if (loc != null) {
                    ((sTracksLayout.LocateTask) target).outer.busyIndicator.setVisibility(RelativeLayout.VISIBLE);
                    ((sTracksLayout.LocateTask) target).outer.mapView.setReadyCallback(new TaskRunnable(this));
                    ((sTracksLayout.LocateTask) target).outer.mapView.moveTo(loc, -1, 0f);
                }
                return;
            case 10:
                ZoomInListener t = (ZoomInListener) target;
                // The tapped screen point becomes a map location, and the map zooms one level in
                // around it, for example from 14 to 15.
                Location location = t.listener.outer.mapView.toLocation(t.x, t.y);
                int zoom = t.listener.outer.mapView.getZoom();
                t.listener.outer.mapView.zoomTo(location, zoom + 1);
                return;
            case 11:
                ((TrackLoadTask) target).root.mapView.setRotation(0f);
                ((TrackLoadTask) target).root.trackPainter.reset();
                ((TrackLoadTask) target).root.trackPainter.update();
                ((TrackLoadTask) target).root.trackPainter.refreshBounds();
                ((TrackLoadTask) target).root.mapView.postInvalidate();
                // With display flag 3 set, the pager advances from the current page to the first
                // page of type 3 at or after it, and that page is shown.
                if (((TrackLoadTask) target).root.displayFlags[3]) {
                    int lt = ((TrackLoadTask) target).root.pager.currentPage();
                    while (((TrackLoadTask) target).root.pageType(lt) != 3) {
                        lt++;
                    }
                    ((TrackLoadTask) target).root.pager.showPage(lt, false);
                    ((TrackLoadTask) target).root.updatePages();
                    ((TrackLoadTask) target).root.trackPainter.refreshBounds();
                    ((TrackLoadTask) target).root.mapView.postInvalidate();
                }
                // A negative elapsed time is clamped to 0 before the refresh.
                if (((TrackLoadTask) target).root.elapsedTime < 0)
                    ((TrackLoadTask) target).root.elapsedTime = 0;
                ((TrackLoadTask) target).root.refresh();
                // The dialog closes one second later.
                ((TrackLoadTask) target).root.handler.postDelayed(((TrackLoadTask) target).dialog::close, 1000);
                return;
            // Reached through taskId 12 from the UpdateTask constructor.
            default:
                ((sTracksTrack.UpdateTask)target).outer.trackPainter.update();
        }
    }

    public TaskRunnable(WorkerTask task) {
        taskId = 0;
        target = task;
    }

    /**
     * The OverloadTag only tells this constructor apart from the one above. Its value is never
     * read, and WorkerTask passes null.
     */
    public TaskRunnable(WorkerTask workerTask, OverloadTag at) {
        taskId = 1;
        target = workerTask;
    }

    public TaskRunnable(RequestState state) {
        taskId = 2;
        target = state;
    }
    public TaskRunnable(LoginResult result) {
        taskId = 3;
        target = result;
    }

    public TaskRunnable(sTracksActivity.CloseTask closeTask) {
        taskId = 4;
        target = closeTask;
    }
    public TaskRunnable(sTracksTrack.UpdateTask updateTask) {
        taskId = 12;
        target = updateTask;
    }
    public TaskRunnable(TrackLoadTask task) {
        taskId = 11;
        target = task;
    }
    public TaskRunnable(RedrawListener listener) {
        taskId = 7;
        target = listener;
    }

    public TaskRunnable(TileCheckListener listener) {
        taskId = 5;
        target = listener;
    }

    public TaskRunnable(sTracksDialog.TileSelection selection) {
        taskId = 6;
        target = selection;
    }

    /**
     * Wraps the case 9 runnable so the ready callback can reach the same LocateTask.
     */
    public TaskRunnable(TaskRunnable inner) {
        taskId = 8;
        target = inner;
    }
    public TaskRunnable(sTracksLayout.LocateTask locateTask) {
        taskId = 9;
        target = locateTask;
    }
    public TaskRunnable(ZoomInListener task) {
        taskId = 10;
        target = task;
    }
}
