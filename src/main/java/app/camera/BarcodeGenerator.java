/*
 * Turns a number typed into an EditText into that many placeholder ScanInfo rows, with shared
 * timestamp, upload status 4 and empty column values, and stores them through a BackgroundTask. An
 * ActionHandler built with the count and this generator is passed to that task.
 */
package app.camera;

import app.ui.ActionHandler;
import app.scanner.support.ConfigHolder;
import app.task.BackgroundTask;
import app.work.db.DependencyDaoWrapper;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.room.entities.ScanInfo;

import android.widget.EditText;

import java.util.ArrayList;

public final class BarcodeGenerator {
    public final MainActivity activity;

    public BarcodeGenerator(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // Stores the entered number of zero-padded placeholder scans named "barcode<n>".
    public final void onInput(EditText input) {
        int parseInt;
        try {
            parseInt = Integer.parseInt(input.getText().toString());
        } catch (Exception unused) {
            // Non-numeric or empty text ends the call silently, and nothing is stored.
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The digit count gives the zero-padding width. For example, 12 gives log10 ≈ 1.08, then 1
        // + 1 = 2, so the names are barcode01 to barcode12.
        int log10 = (int) Math.log10(parseInt) + 1;
        ScanInfo[] scanInfoArr = new ScanInfo[parseInt];
        for (int i = 0; i < parseInt; i++) {
            scanInfoArr[i] =
                    new ScanInfo(
                            "barcode"
                                    + String.format("%0" + log10 + "d", Integer.valueOf(i + 1)),
                            currentTimeMillis,
                            false,
                            false);
            scanInfoArr[i].setUploadStatus(4);
            scanInfoArr[i].setColVals(new ArrayList<>());
        }
        MainActivity mainActivity = this.activity;
        new BackgroundTask(
                mainActivity.tag,
                new DependencyDaoWrapper(new ConfigHolder(mainActivity.getApplication()), scanInfoArr),
                new ActionHandler(parseInt, 4, this))
                .execute();
    }
}
