/*
 * Dispatches Play services success callbacks and a BackgroundTask completion by kind, holding the
 * object each case casts its target to. The second constructor turns the same class into the
 * column settings repository, which carries the DAO instead.
 */
package app.listeners;

import android.app.Activity;
import android.app.Application;
import android.location.Location;

import app.db.dao.SettingDao;

import app.core.LocationTracker;
import app.task.Callback;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listeners of the scan screen's location steps. Kind 8: the location settings check
 * passed, so location is fetched. Kind 22: the last known location goes to the tracker. Kind 16
 * (AddColActivity, a column save's callback): the saved screen closes.
 */
public final class SourceWrapper implements OnSuccessListener<Object>, Callback {

    public final int kind;
    public final Object target;

    /** The column settings repository's DAO (repository kind only), read as settingDao and dao. */
    public final SettingDao settingDao;
    public final SettingDao dao;

    /**
     * In this listener form both DAO fields are null, so only the callback methods apply.
     */
    public SourceWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.settingDao = null;
        this.dao = null;
    }

    /** The column settings repository (kind 0) over the app's database. */
    public SourceWrapper(Application application) {
        this.kind = 0;
        this.target = application;
        // Both fields name the same DAO instance, taken from DatabaseClient.getInstance.
        this.settingDao = DatabaseClient.getInstance(application).colSettingDao();
        this.dao = this.settingDao;
    }

    @Override
    public void onSuccess(Object result) {
        // Every kind other than 8 takes the tracker branch, so the target must then be a
        // LocationTracker.
        switch (kind) {
            case 8:
                ((MainActivity) target).fetchLocation();
                return;
            default:
                // No last location: the progress dialog stays until the requested updates bring one.
                LocationTracker tracker = (LocationTracker) target;
                if (result != null) {
                    // The location and the availability flag are stored on the tracker first, so
                    // they are already in place when onLocationResult is called with it.
                    tracker.lastLocation = (Location) result;
                    tracker.isAvailable = true;
                    LocationTracker.onLocationResult(tracker);
                }
        }
    }

    /** Kind 16: the column is saved, so the edit screen closes. */
    @Override
    public void onFinished() {
        ((Activity) target).finish();
    }
}
