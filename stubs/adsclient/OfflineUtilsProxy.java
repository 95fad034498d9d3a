package adsclient;

import android.os.IBinder;

/**
 * Stand-in for the Google Mobile Ads remote OfflineUtils (library not served): the binder of an
 * object living in another process.
 */
public final class OfflineUtilsProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements OfflineUtils {
    public OfflineUtilsProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.offline.IOfflineUtils", 1);
    }
}
