package app.camera;

import app.ui.ActionHandler;
import app.scanner.support.ConfigHolder;
import app.task.BackgroundTask;
import app.work.db.DependencyDaoWrapper;
import app.util.StringFormats;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.room.entities.ScanInfo;

import java.util.ArrayList;

public final class BarcodeGenerator implements l1.b_2 {
    public final MainActivity activity;

    public BarcodeGenerator(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // Stores the entered number of zero-padded placeholder scans named "barcode<n>".
    @Override
    public final void f(l1.d_2 dialog) {
        int parseInt;
        try {
            parseInt = Integer.parseInt(dialog.q.getText().toString());
        } catch (Exception unused) {
            // Empty or non-numeric input stores nothing and starts no task.
            return;
        }
        // All generated scans share one timestamp.
        long currentTimeMillis = System.currentTimeMillis();
        // Digit count of the total, used as the padding width: 250 gives (int) 2.39 + 1 = 3, so
        // names run barcode001 to barcode250. For 0, log10 is -Infinity, but the loop never runs,
        // so the width is unused.
        int log10 = (int) Math.log10(parseInt) + 1;
        ScanInfo[] scanInfoArr = new ScanInfo[parseInt];
        for (int i = 0; i < parseInt; i++) {
            scanInfoArr[i] =
                    new ScanInfo(
                            "barcode"
                                    + String.format(StringFormats.buildFormat(log10, "%0", "d"), Integer.valueOf(i + 1)),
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
