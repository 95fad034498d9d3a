package app.camera;

import com.evlera.barcode2sheets.MainActivity;

/**
 * Pairs an activity with a status message; both references are fixed at construction.
 */
public final class ActivityStatePair {
    public final MainActivity activity;
    public final StatusMessage status;

    public ActivityStatePair(MainActivity mainActivity, StatusMessage statusMessage) {
        this.activity = mainActivity;
        this.status = statusMessage;
    }
}
