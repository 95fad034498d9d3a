/*
 * Base for anything drawn on a GraphicOverlay. It keeps the overlay and leaves drawing to
 * subclasses.
 */
package app.camera2;

import android.graphics.Canvas;

import com.google.mlkit.vision.automl.demo.GraphicOverlay;

public abstract class Graphic {

    public final GraphicOverlay overlay;

    public Graphic(GraphicOverlay overlay) {
        this.overlay = overlay;
    }

    public abstract void draw(Canvas canvas);
}
