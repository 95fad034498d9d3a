package nativeads;

import android.os.IBinder;

/**
 * Stand-in for the Mobile Ads remote native ad (library not served). Like the ads stand-in, it has
 * no video, so getController() gives null.
 */
public final class NativeAdBinder extends com.google.android.gms.internal.play_billing.BaseBinderProxy {
    public NativeAdBinder(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAd", 1);
    }

    public IBinder getController() throws android.os.RemoteException {
        return null;
    }
}
