package coroutines.internal;

import app.ads.offline.SdkInfoHolder;

/**
 * Sentinel markers for NULL and UNINITIALIZED.
 */
public abstract class SentinelValues {
    /**
     * Separate objects, so an identity comparison tells UNINITIALIZED apart from NULL.
     */
    public static final SdkInfoHolder UNINITIALIZED = new SdkInfoHolder("UNINITIALIZED");
    public static final SdkInfoHolder NULL = new SdkInfoHolder("NULL");
}
