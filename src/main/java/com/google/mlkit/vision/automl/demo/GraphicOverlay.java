/*
 * Keeps a lock-guarded list of graphics along with the source image size. On each draw it
 * recomputes the image-to-view mapping and then draws every graphic on the same canvas. Graphics
 * call scale, translateX and translateY to place their own coordinates.
 */
package com.google.mlkit.vision.automl.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import app.camera2.Graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * View drawn over the camera preview. Graphics are given in image coordinates; the overlay scales
 * them to fill the view (centre crop, like the preview) and mirrors them for the front camera.
 */
public class GraphicOverlay extends View {
    /**
     * Guards graphics and the image info; onDraw and the mutators hold it.
     */
    public final Object lock = new Object();
    public final List<Graphic> graphics = new ArrayList<>();
    // Image to view transformation, used to draw bitmaps
    public final Matrix transformationMatrix = new Matrix();
    public int imageWidth;
    public int imageHeight;
    public float scaleFactor = 1.0f;
    public float offsetX;
    public float offsetY;
    public boolean isImageFlipped;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            // Requests no redraw; the graphic appears on the next draw.
            graphics.add(graphic);
        }
    }

    /** Size of the upright image the graphics refer to, and whether it is mirrored. */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isImageFlipped = isFlipped;
        }
        postInvalidate();
    }

    public float scale(float imagePixels) {
        return imagePixels * scaleFactor;
    }

    public float translateX(float x) {
        // Uses the scale and offsets from the last draw. Example: a 480x640 image in a 1080x1920
        // view gives scale 3.0 and offsetX 180, so x=100 maps to 120, or to 960 when flipped.
        return isImageFlipped ? getWidth() - (scale(x) - offsetX) : scale(x) - offsetX;
    }

    public float translateY(float y) {
        return scale(y) - offsetY;
    }

    private void updateTransformation() {
        // Until both the view and image sizes are known, the previous mapping stays, which is
        // scale 1 with no offset at first.
        if (getWidth() <= 0 || getHeight() <= 0 || imageWidth <= 0 || imageHeight <= 0) return;
        // Taking the larger ratio fills the view and crops the overflow, centred by the offsets
        // below.
        scaleFactor = Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        offsetX = (imageWidth * scaleFactor - getWidth()) / 2;
        offsetY = (imageHeight * scaleFactor - getHeight()) / 2;
        transformationMatrix.reset();
        transformationMatrix.setScale(scaleFactor, scaleFactor);
        transformationMatrix.postTranslate(-offsetX, -offsetY);
        // Mirrors about the view's vertical centre line for flipped images, matching translateX.
        if (isImageFlipped) transformationMatrix.postScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Recomputed inside the lock so it uses a consistent image size.
            updateTransformation();
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
