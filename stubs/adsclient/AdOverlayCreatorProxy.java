package adsclient;

import android.os.IBinder;

/**
 * Stand-in for the Google Mobile Ads remote AdOverlayCreator (library not served): the binder of an
 * object living in another process.
 */
public final class AdOverlayCreatorProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements AdOverlayCreator {
    public AdOverlayCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator", 1);
    }
}
