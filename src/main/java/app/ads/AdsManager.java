/*
 * Shows or hides the scan screen's ad area according to the stored ads-free flag; no ad is loaded,
 * and only the view's visibility changes.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.evlera.barcode2sheets.R;

/**
 * Stand-in for the banner ad of the scan screen (Google Mobile Ads is not served here): no ad is
 * loaded; the banner's place (R.id.ad_view) shows a plain placeholder, hidden once the ads-free
 * purchase (KEY_ADS_FREE) is stored.
 */
public final class AdsManager {

    public final Activity activity;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    public void update() {
        // The flag is reread from the default shared preferences on each call, so calling update
        // after the purchase is stored hides the area.
        boolean adsFree = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("KEY_ADS_FREE", false);
        View banner = activity.findViewById(R.id.ad_view);
        // Layouts without R.id.ad_view are left alone.
        if (banner != null) {
            // GONE also frees the space the area took.
            banner.setVisibility(adsFree ? View.GONE : View.VISIBLE);
        }
    }
}
