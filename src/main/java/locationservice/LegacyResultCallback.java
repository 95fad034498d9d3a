/*
 * Pairs a TaskCompletionSource with the listener transport it registered, passing null and the
 * task to the StatusCallback constructor.
 */
package locationservice;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The result callback of the older location registration (play-services-location internal): the
 * task to complete and the listener transport it registered.
 */
public class LegacyResultCallback extends StatusCallback {
    public final LocationListenerTransport transport;

    public LegacyResultCallback(TaskCompletionSource task, LocationListenerTransport transport) {
        super(null, task);
        this.transport = transport;
    }
}
