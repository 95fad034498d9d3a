package app.ads;

import android.os.IBinder;

/**
 * Stand-in for the Google Mobile Ads remote adapter creator (library not served): the binder of
 * a creator living in another process.
 */
public final class AdapterCreatorProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements AdapterCreator {
    public AdapterCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator", 1);
    }
}
