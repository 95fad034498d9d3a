package adsclient;

/**
 * Stand-in for the Google Mobile Ads local binder of OfflineUtilsCreator (library not served); callers read only
 * its ID.
 */
public final class OfflineUtilsCreatorStub {
    public static final int ID = 0;
}
