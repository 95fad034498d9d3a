package app.ads.offline;

import adsclient.AdInfoProvider;

/**
 * Stand-in for the Google Mobile Ads client singletons (library not served).
 */
public final class AdsHub {
    public static final AdsHub INSTANCE = new AdsHub();

    public final AdInfoProvider infoProvider = new AdInfoProvider();
}
