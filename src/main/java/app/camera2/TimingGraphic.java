/*
 * Draws one line of detector timing, such as "FPS: 30, latency: 25 ms", in white 30-pixel text on
 * the graphic overlay.
 */
package app.camera2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.mlkit.vision.automl.demo.GraphicOverlay;

/** Detector latency and frame rate in the top corner of the overlay. */
public final class TimingGraphic extends Graphic {
    public final long latency;
    public final int framesPerSecond;
    public final Paint paint = new Paint();

    public TimingGraphic(GraphicOverlay overlay, long latency, int framesPerSecond) {
        super(overlay);
        this.latency = latency;
        this.framesPerSecond = framesPerSecond;
        paint.setColor(Color.WHITE);
        paint.setTextSize(30f);
    }

    @Override
    public void draw(Canvas canvas) {
        // The text baseline sits 60 pixels down and 30 pixels in from the left edge of the canvas.
        canvas.drawText("FPS: " + framesPerSecond + ", latency: " + latency + " ms", 30f, 60f, paint);
    }
}
