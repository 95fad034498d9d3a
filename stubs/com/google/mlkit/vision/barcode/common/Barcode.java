// Stand-in for ML Kit's Barcode (barcode scanning): one decoded code with its value and its box
// in upright image coordinates. Only the members the app calls.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {
    private final String rawValue;
    private final Rect boundingBox;

    public Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() { return rawValue; }

    /**
     * Raw value as is; ML Kit formats some value types.
     */
    public String getDisplayValue() { return rawValue; }

    public Rect getBoundingBox() { return boundingBox; }
}
