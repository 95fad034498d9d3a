/*
 * Holds a reusable Path that an outline provider shapes and reads for clipping.
 */
package shape;

import android.graphics.Path;

/**
 * Path clipping state of a shapeable view (Material keeps its own one package-private): the path
 * that chip.ChipOutlineProvider's default kind outlines.
 */
public final class PathOutlineClipper {
    public final Path clipPath = new Path();
}
