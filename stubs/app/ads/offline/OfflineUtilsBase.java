package app.ads.offline;

/**
 * Stand-in for the Google Mobile Ads client-API call base (library not served): the value from the
 * remote client API, the value made locally, and the value used when neither is available.
 */
public abstract class OfflineUtilsBase {
    public abstract Object loadOfflineUtils(RemoteClientApi clientApi);

    public abstract Object getNullValue();

    public abstract Object createOfflineUtils();
}
