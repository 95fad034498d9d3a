/*
 * Pairs a kind with the screen object it serves. As a completion listener, it turns a photo decode
 * into one outcome. A failure gives the exception's message, or the no-barcode text if there is
 * none. A success with no usable first code also gives the no-barcode text; otherwise the first
 * code's raw value is submitted.
 */
package app.work.db;

import android.content.Context;

import app.camera.ManualInputListener;

import com.evlera.barcode2sheets.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Holds a screen object for the listener it stands for, chosen by kind. 11 (MainActivity) and 16
 * (ReadSingleBarcodeActivity): the barcode decode of a picked photo; the first code's raw value
 * goes to the screen's onSubmit, no code or a failure to its onError. 19 (ColOrderActivity, column
 * moves) and 20 (an ItemTouchHelper, drag start): the holder's users read target.
 */
public final class ActivityRef implements OnCompleteListener<List<Barcode>> {
    public final int kind;
    public final Object target;

    public ActivityRef(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object get() {
        return target;
    }

    @Override
    public void onComplete(Task<List<Barcode>> task) {
        // The target must be both a ManualInputListener and a Context; kind is not checked here.
        ManualInputListener listener = (ManualInputListener) target;
        if (!task.isSuccessful()) {
            Exception error = task.getException();
            listener.onError(error != null && error.getMessage() != null ? error.getMessage()
                    : ((Context) target).getString(R.string.no_barcode_found));
            return;
        }
        List<Barcode> barcodes = task.getResult();
        // Only the first barcode counts: if two codes are found, the second is ignored, and a
        // first code with no raw value is an error even when a later code has one.
        if (barcodes == null || barcodes.isEmpty() || barcodes.get(0).getRawValue() == null) {
            listener.onError(((Context) target).getString(R.string.no_barcode_found));
            return;
        }
        listener.onSubmit(barcodes.get(0).getRawValue());
    }
}
