/*
 * Supplies view outlines for three kinds of target, chosen by the kind given at construction. Kind
 * 0 copies the outline of a Chip's drawable, kind 1 builds a rounded rectangle from a
 * RoundedOutlineClipper, and any other kind uses the clip path of a PathOutlineClipper. The target
 * must match its kind, or the cast fails.
 */
package chip;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import shape.PathOutlineClipper;
import shape.RoundedOutlineClipper;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final int kind;
    public final Object target;

    public ChipOutlineProvider(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void getOutline(final View view, final Outline outline) {
        switch (this.kind) {
            case 0: {
                // With no drawable, the outline is made fully transparent rather than left unset.
                final ChipDrawable state = (ChipDrawable) ((Chip) this.target).getChipDrawable();
                if (state != null) {
                    state.getOutline(outline);
                }
                else {
                    outline.setAlpha(0.0f);
                }
                return;
            }
            case 1: {
                final RoundedOutlineClipper clipper = (RoundedOutlineClipper) this.target;
                // A missing shape or empty bounds leaves the outline untouched. Bounds are
                // truncated to int, so 10.7 becomes 10.
                if (clipper.shape != null && !clipper.bounds.isEmpty()) {
                    final RectF bounds = clipper.bounds;
                    outline.setRoundRect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom, clipper.cornerRadius);
                }
                return;
            }
            default: {
                final Path path = ((PathOutlineClipper) this.target).clipPath;
                // An empty path is skipped, so the outline stays as it was.
                if (!path.isEmpty()) {
                    outline.setPath(path);
                }
                return;
            }
        }
    }
}
