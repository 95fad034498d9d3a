/*
 * Static Drawable helpers that branch on the running API level: one returns a wrapped, mutated
 * drawable when a color list is given, one pulls a color list out of plain color drawables, and
 * one sets an Outline from a Path in the form each API range accepts. They share no state.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public abstract class DrawableCompat {
    /**
     * A null drawable returns null first. With a color list, the androidx-wrapped drawable is
     * returned after mutate(), with the tint mode set only when mode is non-null. Without a list,
     * the input itself comes back.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        boolean preMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (drawable == null) {
            return null;
        }
        if (colorStateList != null) {
            Drawable mutate = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable).mutate();
            if (mode != null) {
                androidx.core.graphics.drawable.DrawableCompat.setTintMode(mutate, mode);
            }
            return mutate;
        }
        if (preMarshmallow) {
            drawable.mutate();
        }
        return drawable;
    }

    public static ColorStateList getColorStateList2(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        // ColorStateListDrawable exists only from API 29, which is why the level is checked before
        // the instanceof.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    public static void clipOutlineToPath(Outline outline, Path path) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            outline.setPath(path);
            return;
        }
        // If setConvexPath throws IllegalArgumentException on API 29, the exception is swallowed
        // and the outline keeps its previous state.
        if (i >= 29) {
            try {
                outline.setConvexPath(path);
                return;
            } catch (IllegalArgumentException unused) {
                return;
            }
        }
        // Older versions only accept convex paths
        if (path.isConvex()) {
            outline.setConvexPath(path);
        }
    }
}
