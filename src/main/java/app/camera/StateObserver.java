package app.camera;

import android.view.View;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.room.entities.ScanInfo;

import java.util.List;

/**
 * One observer class for several streams. The mode picks both the reaction and the type that
 * onChanged casts its value to.
 */
public final class StateObserver implements Observer {
    public final int mode;
    public final MainActivity activity;

    // mode values:
    // 0 = scan list shown, 1 = status message, 2 = recent scan count, 3 = recent sent success count,
    // 4 = recent scans list, otherwise = work info
    public StateObserver(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        StatusMessage statusMessage1;
        switch (this.mode) {
            case 0:
                List<ScanInfo> list = (List<ScanInfo>) obj;
                // Any emission of the scan list makes the add button visible.
                this.activity.addButton.setVisibility(View.VISIBLE);
                return;
            case 1:
                StatusMessage statusMessage = (StatusMessage) obj;
                if (statusMessage != null) {
                    MainActivity mainActivity = this.activity;
                    // Type 1 replaces the primary message and type 0 the secondary. Any other type
                    // changes neither slot but still refreshes the snackbar.
                    if (statusMessage.type == 1) {
                        mainActivity.primaryMessage = statusMessage;
                    } else if (statusMessage.type == 0) {
                        mainActivity.secondaryMessage = statusMessage;
                    }
                    MainActivity.updateSnackbar(mainActivity);
                }
                return;
            case 2:
                Integer num = (Integer) obj;
                MainActivity mainActivity3 = this.activity;
                Log.d(mainActivity3.tag, "Recent scan count = " + num.toString());
                MainActivity.updateCountText(mainActivity3);
                return;
            case 3:
                Integer num2 = (Integer) obj;
                MainActivity mainActivity4 = this.activity;
                Log.d(mainActivity4.tag, "Recent sent success count = " + num2.toString());
                MainActivity.updateCountText(mainActivity4);
                return;
            case 4:
                MainActivity mainActivity5 = this.activity;
                mainActivity5.adapter.submitList((List<ScanInfo>) obj);
                MainActivity.updateCountText(mainActivity5);
                return;
            default:
                // FAIL_REASON is read both as a Boolean flag and as the message text. A status is
                // posted only when that entry does not hold Boolean true.
                // The work's LiveData holds null while the work is unknown (not stored yet or pruned).
                if (obj == null) {
                    return;
                }
                Data data = ((WorkInfo) obj).getOutputData();
                Object failFlag = data.getKeyValueMap().get("FAIL_REASON");
                boolean failed = failFlag instanceof Boolean
                        ? ((Boolean) failFlag).booleanValue()
                        : false;
                String reason = data.getString("FAIL_REASON");
                statusMessage1 = new StatusMessage();
                // Type 1 makes it a primary message when it reaches case 1.
                statusMessage1.type = (short) 1;
                statusMessage1.message = reason;
                statusMessage1.visible = true;
                statusMessage1.enabled = false;
                if (failed) {
                    return;
                }
                this.activity.viewModel.getStatusData().setValue(statusMessage1);
        }
    }
}
