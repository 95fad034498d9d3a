package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads AdMob mediation adapter (library not served); callers use
 * only its class name, as the key of its extras.
 */
public final class AdMobAdapter {
}
