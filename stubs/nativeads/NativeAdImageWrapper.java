package nativeads;

/**
 * Stand-in for the Mobile Ads native ad image holder (library not served).
 */
public final class NativeAdImageWrapper {
    public final NativeAdImage image;

    public NativeAdImageWrapper(NativeAdImage image) {
        this.image = image;
    }
}
