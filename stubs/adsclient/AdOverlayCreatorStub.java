package adsclient;

/**
 * Stand-in for the Google Mobile Ads local binder of AdOverlayCreator (library not served); callers read only
 * its ID.
 */
public final class AdOverlayCreatorStub {
    public static final int ID = 0;
}
