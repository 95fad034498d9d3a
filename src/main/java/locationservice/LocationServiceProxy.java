/*
 * Wraps a remote IBinder as a proxy, passing the base class that binder, the location manager
 * service's interface descriptor and 0.
 */
package locationservice;

import android.os.IBinder;

/**
 * The location service proxy (play-services-location internal): calls go to the remote binder
 * under the service's interface descriptor.
 */
public class LocationServiceProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy {
    public LocationServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService", 0);
    }
}
