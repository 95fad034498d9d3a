package nativeads;

import android.os.IBinder;

/**
 * Stand-in for the Mobile Ads remote native ad image (library not served).
 */
public final class NativeAdImageProxy extends com.google.android.gms.internal.play_billing.BaseBinderProxy implements NativeAdImage {
    public NativeAdImageProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage", 1);
    }
}
