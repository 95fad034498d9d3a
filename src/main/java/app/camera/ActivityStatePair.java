package app.camera;

import com.evlera.barcode2sheets.MainActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Pairs an activity with a status message; both references are fixed at construction.
 * As the callback of the snackbar that shows the message, it forgets the message once that
 * snackbar is dismissed, so the same message can be shown again.
 */
public final class ActivityStatePair extends Snackbar.Callback {
    public final MainActivity activity;
    public final StatusMessage status;

    public ActivityStatePair(MainActivity mainActivity, StatusMessage statusMessage) {
        this.activity = mainActivity;
        this.status = statusMessage;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        if (activity.shownMessage == status) {
            activity.shownMessage = null;
        }
    }
}
