package w2;

import android.os.IBinder;

/**
 * The location service proxy (play-services-location internal): calls go to the remote binder
 * under the service's interface descriptor.
 */
public class w_2 extends com.google.android.gms.internal.play_billing.d_2 {
    public w_2(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService", 0);
    }
}
