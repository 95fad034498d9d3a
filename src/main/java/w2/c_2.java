package w2;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The result callback of the older location registration (play-services-location internal): the
 * task to complete and the listener transport it registered.
 */
public class c_2 extends e {
    public final g_2 transport;

    public c_2(TaskCompletionSource task, g_2 transport) {
        super(null, task);
        this.transport = transport;
    }
}
