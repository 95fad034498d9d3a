package nativeads;

import android.os.IInterface;

/**
 * Stand-in for the Mobile Ads native ad image interface (library not served).
 */
public interface NativeAdImage extends IInterface {
}
