/*
 * A TextAction subtype that adds nothing. The save handler recognises the barcode row by this
 * type.
 */
package app.zalnerel;

import android.content.Context;

public final class BarcodeAction extends TextAction {
    public BarcodeAction(Context context, int type, String title, boolean required) {
        super(context, type, title, required);
    }
}
