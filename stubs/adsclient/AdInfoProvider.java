package adsclient;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Stand-in for the Google Mobile Ads client info helper (library not served): the device hash that
 * test-device lists hold, and the ad classes whose loadAd() marks the requesting caller.
 */
public final class AdInfoProvider {
    public static final String FIRST_LOADER_CLASS = "com.google.android.gms.ads.AdView";
    public static final String SECOND_LOADER_CLASS = "com.google.android.gms.ads.AdLoader";
    public static final String THIRD_LOADER_CLASS = "com.google.android.gms.ads.interstitial.InterstitialAd";
    public static final String FOURTH_LOADER_CLASS = "com.google.android.gms.ads.rewarded.RewardedAd";
    public static final String FIFTH_LOADER_CLASS = "com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd";
    public static final String SIXTH_LOADER_CLASS = "com.google.android.gms.ads.appopen.AppOpenAd";

    /** Upper-case MD5 of the device's ANDROID_ID (or of "emulator" when it has none). */
    public static String getDeviceHash(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "emulator";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
