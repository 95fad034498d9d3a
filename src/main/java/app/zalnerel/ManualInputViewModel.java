/*
 * Holds the dialog's barcode action and column actions so they outlive view recreation; both start
 * null.
 */
package app.zalnerel;

import android.app.Application;

import java.util.ArrayList;

public class ManualInputViewModel extends androidx.lifecycle.AndroidViewModel {
    public BarcodeAction barcodeAction;

    public ArrayList actions;

    public ManualInputViewModel(Application application) {
        super(application);
    }
}
