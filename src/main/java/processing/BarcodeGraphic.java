/*
 * Draws one detected barcode on the overlay: a green stroked box mapped into view coordinates,
 * with the barcode's value written just above it.
 */
package processing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.camera2.Graphic;

import com.google.mlkit.vision.automl.demo.GraphicOverlay;
import com.google.mlkit.vision.barcode.common.Barcode;

/** Box around one detected barcode, with its value above it. */
public final class BarcodeGraphic extends Graphic {
    public final Barcode barcode;
    public final Paint boxPaint = new Paint();
    public final Paint textPaint = new Paint();

    public BarcodeGraphic(GraphicOverlay overlay, Barcode barcode) {
        super(overlay);
        this.barcode = barcode;
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(36f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = barcode.getBoundingBox();
        // When no bounding box is reported, nothing is drawn, not even the value.
        if (box == null) return;
        // The translated x values are ordered with min and max, so the rectangle stays well formed
        // even if translation reverses their order.
        float x0 = overlay.translateX(box.left), x1 = overlay.translateX(box.right);
        RectF rect = new RectF(Math.min(x0, x1), overlay.translateY(box.top), Math.max(x0, x1), overlay.translateY(box.bottom));
        canvas.drawRect(rect, boxPaint);
        // The raw value is preferred, and the display value is only the fallback.
        String value = barcode.getRawValue() != null ? barcode.getRawValue() : barcode.getDisplayValue();
        // The text baseline sits 8 pixels above the box's top edge, starting at its left edge.
        if (value != null) canvas.drawText(value, rect.left, rect.top - 8f, textPaint);
    }
}
