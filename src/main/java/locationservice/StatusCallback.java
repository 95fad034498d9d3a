/*
 * Completes a location registration task when the remote service calls back, with the stored
 * result on status 0 and an exception carrying the status otherwise.
 */
package locationservice;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The status callback binder of a location registration (play-services-location internal): the
 * service's reply completes the task, with the status code as an error when it is not 0.
 */
public class StatusCallback extends Binder {
    public final Object result;
    public final TaskCompletionSource task;

    public StatusCallback(Object result, TaskCompletionSource task) {
        this.result = result;
        this.task = task;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Only the first int of the incoming data is read, and the transaction code and flags are
        // ignored, so every call is taken as the status reply.
        int status = data.readInt();
        if (status == 0) {
            // The trySet forms are used so that a second reply after the task has completed is
            // ignored instead of throwing.
            task.trySetResult(result);
        } else {
            task.trySetException(new IllegalStateException("Location registration failed: " + status));
        }
        // Returning true tells Binder the transaction was handled.
        return true;
    }
}
