/*
 * Keeps the latest fused location fix and an availability flag, and keeps the activity's location
 * dialogs in step with them. requestLocationUpdates starts updates through the client with
 * callback as the listener. That callback writes lastLocation and isAvailable and then calls
 * onLocationResult, which dismisses or shows the dialogs.
 */
package app.core;

import android.location.Location;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.evlera.barcode2sheets.MainActivity;
import com.google.android.gms.location.LocationRequest;

import fused.LocationClient;

import tracking.RestartListener;

public final class LocationTracker {

    public final TaggedDelegate callback;
    public final LocationClient client;
    public MainActivity activity;
    public Location lastLocation;
    public boolean isAvailable;
    public boolean highAccuracy;
    public boolean isRequesting;

    /**
     * activity is not set here, so onLocationResult does nothing until a caller assigns it.
     */
    public LocationTracker(MainActivity mainActivity) {
        super();
        client = new LocationClient(mainActivity);
        callback = new TaggedDelegate(0, this);
    }

    /**
     * The progress dialog is dismissed on every call. After that, an available location dismisses
     * the no-location dialog if it is shown, and an unavailable one shows that dialog.
     */
    public static void onLocationResult(LocationTracker locationTracker) {
        MainActivity mainActivity = locationTracker.activity;
        if (mainActivity != null) {
            boolean available = locationTracker.isAvailable;
            DialogFragment progressDialog = (DialogFragment) mainActivity.getSupportFragmentManager()
                    .findFragmentByTag("TAG_LOCATION_PROGRESS_DIALOG");
            if (progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("onLocationResult. isAvailableCurrently = ");
            sb.append(available);
            Log.d(mainActivity.tag, sb.toString());
            if (available) {
                DialogFragment noLocationDialog = (DialogFragment) mainActivity.getSupportFragmentManager()
                        .findFragmentByTag("TAG_NO_LOCATION_DIALOG");
                if (noLocationDialog != null) {
                    noLocationDialog.dismissAllowingStateLoss();
                    return;
                }
                return;
            }
            mainActivity.showDialogByTag("TAG_NO_LOCATION_DIALOG");
        }
    }

    /**
     * highAccuracy records the requested mode at once, even while a restart is still waiting for
     * removal to finish. isRequesting is only set here, on the first request.
     */
    public final void requestLocationUpdates(boolean shouldUseHighAccuracy) {
        boolean requesting = this.isRequesting;
        TaggedDelegate delegate = callback;
        LocationClient locationClient = this.client;
        if (requesting) {
            // Stop the running updates first; the listener restarts them with the new setting.
            locationClient.removeUpdates(delegate).addOnCompleteListener(new RestartListener(this, shouldUseHighAccuracy));
        } else {
            locationClient.requestUpdates(LocationTracker.createRequest(shouldUseHighAccuracy),
                    delegate);
            isRequesting = true;
        }
        highAccuracy = shouldUseHighAccuracy;
    }

    /**
     * Intervals are in milliseconds. High accuracy asks for a fix every 2000 ms. Otherwise the
     * interval is 600000 ms (ten minutes), while the fastest interval lets fixes arrive as often
     * as every 2000 ms.
     */
    public static LocationRequest createRequest(boolean highAccuracy) {
        LocationRequest request = new LocationRequest();
        request.setPriority(100);
        if (highAccuracy) {
            request.setInterval(2000L);
        } else {
            request.setInterval(600000L);
            request.setFastestInterval(2000L);
        }
        return request;
    }
}
