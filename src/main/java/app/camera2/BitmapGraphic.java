package app.camera2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.mlkit.vision.automl.demo.GraphicOverlay;

public final class BitmapGraphic extends Graphic {

    public final Bitmap bitmap;

    public BitmapGraphic(GraphicOverlay overlay, Bitmap bitmap) {
        super(overlay);
        this.bitmap = bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The Matrix is read from the overlay on every draw, and no Paint is used.
        Matrix matrix = super.overlay.transformationMatrix;
        canvas.drawBitmap(this.bitmap, matrix, null);
    }
}
