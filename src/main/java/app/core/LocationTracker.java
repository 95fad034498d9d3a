package app.core;

import api.ApiOptions;
import api.ApiSettings;
import api.NoOptions;

import apis.ApiDescriptor;

import android.location.Location;
import android.os.WorkSource;
import android.util.Log;

import androidx.fragment.app.l_2;

import com.evlera.barcode2sheets.MainActivity;
import com.google.android.gms.location.LocationRequest;

import fused.LocationClient;

import locationutil.LocationConstants;
import locationutil.PriorityValidator;

import tracking.RestartListener;

/**
 * Tracks location updates for the activity. callback is a kind 0 delegate wrapping this tracker.
 */
public final class LocationTracker {

    public final TaggedDelegate callback;
    public final LocationClient client;
    public MainActivity activity;
    public Location lastLocation;
    public boolean isAvailable;
    public boolean highAccuracy;
    public boolean isRequesting;

    public LocationTracker(MainActivity mainActivity) {
        super();
        int i = LocationConstants.CLIENT_VERSION;
        NoOptions options = ApiOptions.NO_OPTIONS;
        ApiSettings settings = ApiSettings.DEFAULT;
        ApiDescriptor api = LocationClient.API;
        client = new LocationClient(mainActivity, null, api, options, settings);
        callback = new TaggedDelegate(0, this);
    }

    /**
     * Does nothing without an activity. It always dismisses the progress dialog; when location is
     * available it dismisses the no-location dialog, otherwise it shows it.
     */
    public static void onLocationResult(LocationTracker locationTracker) {
        MainActivity mainActivity = locationTracker.activity;
        if (mainActivity != null) {
            boolean available = locationTracker.isAvailable;
            l_2 progressDialog = (l_2) mainActivity.s()
                    .C("TAG_LOCATION_PROGRESS_DIALOG");
            if (progressDialog != null) {
                progressDialog.Z(true, false);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("onLocationResult. isAvailableCurrently = ");
            sb.append(available);
            Log.d(mainActivity.logTag, sb.toString());
            if (available) {
                l_2 noLocationDialog = (l_2) mainActivity.s()
                        .C("TAG_NO_LOCATION_DIALOG");
                if (noLocationDialog != null) {
                    noLocationDialog.Z(true, false);
                    return;
                }
                return;
            }
            mainActivity.showTaggedDialog("TAG_NO_LOCATION_DIALOG");
        }
    }

    /**
     * highAccuracy is stored at once, even though a running request restarts only after removal
     * completes.
     */
    public final void requestLocationUpdates(boolean shouldUseHighAccuracy) {
        boolean requesting = this.isRequesting;
        TaggedDelegate delegate = callback;
        LocationClient locationClient = this.client;
        if (requesting) {
            // Stop the running updates first; the listener restarts them with the new setting.
            locationClient.removeUpdates(delegate).addListener(new RestartListener(this, shouldUseHighAccuracy));
        } else {
            locationClient.requestUpdates(LocationTracker.createRequest(shouldUseHighAccuracy),
                    delegate);
            isRequesting = true;
        }
        highAccuracy = shouldUseHighAccuracy;
    }

    public static LocationRequest createRequest(boolean highAccuracy) {
        // Times are milliseconds: 3600000 is 1 hour, 600000 is 10 minutes, 2000 is 2 seconds.
        LocationRequest request = new LocationRequest(102, 3600000L,
                600000L, 0L, Long.MAX_VALUE, 9223372036854775807L,
                2147483647, 0f, true, 3600000L, 0, 0, false,
                new WorkSource(), null);
        PriorityValidator.validate(100);
        request.b = 100;
        // High accuracy passes 2 seconds. Otherwise 10 minutes is passed and a second value is set
        // to 2 seconds.
        if (highAccuracy) {
            request.b(2000L);
        } else {
            request.b(600000L);
            request.i = 2000L;
        }
        return request;
    }
}
