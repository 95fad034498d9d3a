/*
 * Runs one of two deferred actions on MainActivity, chosen by mode. Mode 0 reads the delete
 * preference, shows a toast and starts a background delete task with that number. Any other mode
 * starts the manual-input action mode, but only while manual input is shown.
 */
package app.camera;

import android.widget.Toast;

import app.scanner.support.ConfigHolder;
import app.task.BackgroundTask;
import app.ui.ActionHandler;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.R;

public final class MainActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                int noFlags = MainActivity.NO_FLAGS;
                int parseInt;
                try {
                    String string =
                            mainActivity.preferences.getString(
                                    mainActivity.getResources().getString(R.string.pref_del_key),
                                    mainActivity.getResources().getString(R.string.pref_del_default));
                    // The preference falls back to its default string. If the stored or default
                    // value is not an integer, the method returns before the toast or the task.
                    parseInt = Integer.parseInt(string);
                } catch (NumberFormatException unused) {
                    return;
                }
                Toast.makeText(mainActivity, R.string.clean_app_data_toast, Toast.LENGTH_SHORT)
                        .show();
                // The parsed value and action code 6 go to an ActionHandler that runs on the
                // DELETE task.
                new BackgroundTask(
                        "DELETE",
                        new ActionHandler(
                                parseInt, 6, new ConfigHolder(mainActivity.getApplication())),
                        null)
                        .execute();
                return;
            default:
                int flags = MainActivity.NO_FLAGS;
                if (mainActivity.isManualInputShown()) {
                    // The started mode is kept in activity.actionMode so that it can be ended
                    // later.
                    mainActivity.actionMode = mainActivity.startActionMode(mainActivity.locationCallback);
                    return;
                }
                return;
        }
    }
}
