/*
 * Restarts location updates with the new accuracy setting once the previous updates are removed,
 * and marks the tracker as requesting.
 */
package tracking;

import app.core.LocationTracker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Once the running location updates are removed, requests them again with the new accuracy.
 */
public final class RestartListener implements OnCompleteListener<Void> {

    public final LocationTracker tracker;
    public final boolean highAccuracy;

    public RestartListener(LocationTracker tracker, boolean highAccuracy) {
        this.tracker = tracker;
        this.highAccuracy = highAccuracy;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Runs whether the removal succeeded or failed, since the task's outcome is not checked.
        tracker.client.requestUpdates(LocationTracker.createRequest(highAccuracy), tracker.callback);
        // The flag is set right after the request call, without waiting for its result.
        tracker.isRequesting = true;
    }
}
