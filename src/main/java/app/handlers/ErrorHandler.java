/*
 * Handles a failed location settings check on the scan screen. A failure the user can fix opens
 * the system resolution screen. Any other failure goes to the no-location dialog, and so does a
 * failure whose resolution intent cannot be sent.
 */
package app.handlers;

import android.content.IntentSender;
import android.util.Log;

import com.evlera.barcode2sheets.MainActivity;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Kind 11: the location settings check failed. A resolvable failure asks the user to change the
 * settings (result code 5); otherwise the no-location dialog shows.
 */
public final class ErrorHandler implements OnFailureListener {

    public final int kind;
    public final MainActivity activity;

    public ErrorHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                // The view model is flagged as loading before the resolution screen opens; the
                // user's answer returns to MainActivity as an activity result under request code
                // 5.
                activity.viewModel.loading = true;
                ((ResolvableApiException) e).startResolutionForResult(activity, 5);
                // Returning here keeps the no-location dialog hidden while the user decides.
                return;
            } catch (IntentSender.SendIntentException sendException) {
                Log.w(activity.tag, "Location settings resolution failed", sendException);
            }
        }
        activity.showDialogByTag("TAG_NO_LOCATION_DIALOG");
    }
}
