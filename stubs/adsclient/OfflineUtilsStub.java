package adsclient;

/**
 * Stand-in for the Google Mobile Ads local binder of OfflineUtils (library not served); callers read only
 * its ID.
 */
public final class OfflineUtilsStub {
    public static final int ID = 0;
}
