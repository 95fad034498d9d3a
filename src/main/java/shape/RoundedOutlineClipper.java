/*
 * Holds a shape model, mask bounds and a corner radius that an outline provider reads to build a
 * rounded outline.
 */
package shape;

import android.graphics.RectF;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Round-rectangle clipping state of a shapeable view (Material keeps its own one package-private):
 * the shape, the mask bounds and the corner radius that chip.ChipOutlineProvider kind 1 outlines.
 */
public final class RoundedOutlineClipper {
    public ShapeAppearanceModel shape;
    public final RectF bounds = new RectF();
    /**
     * The corner radius is set from outside; nothing here derives it from the shape.
     */
    public float cornerRadius;
}
