package app.theme;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;

/** Tints colours that equal the theme's background colour according to elevation. */
public final class ElevationTint {

    // Alpha applied to the overlay accent colour (5 of 255).
    public static final int OVERLAY_ACCENT_COLOR_ALPHA = Math.round(5f * 1.02f);

    public final boolean enabled;
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int colorSurface;
    public final float density;

    public ElevationTint(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, 2130969020, false);
        this.elevationOverlayColor = MaterialColors.getColor(context, 2130969019, Color.TRANSPARENT);
        this.elevationOverlayAccentColor = MaterialColors.getColor(context, 2130969018, Color.TRANSPARENT);
        this.colorSurface = MaterialColors.getColor(context, 2130968881, Color.TRANSPARENT);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Worked example: 16 px at density 2 is 8 dp. ln(1+8) is about 2.197, so (4.5 × 2.197 + 2) /
     * 100 is about 0.119 of elevationOverlayColor blended in.
     */
    public final int applyTint(int color, float elevationPx) {
        // Only colours whose opaque form equals colorSurface are tinted. Their alpha is ignored
        // in this comparison and restored at the end.
        if (!enabled || ColorUtils.setAlphaComponent(color, 0xFF) != colorSurface) {
            return color;
        }

        float elevationDp = (density <= 0f || elevationPx <= 0f)
                ? 0f
                : elevationPx / density;

        float overlayPercentage = 0f;
        // A density or elevation of zero or below leaves the percentage at 0, which also skips the
        // overlay.
        if (!(density <= 0f) && !(elevationPx <= 0f)) {
            final float overlayAlpha = ((4.5f * (float) Math.log1p(elevationDp)) + 2f) / 100f;
            overlayPercentage = Math.min(overlayAlpha, (float) 1);
        }

        final int originalAlpha = Color.alpha(color);
        final int originalOpaque = ColorUtils.setAlphaComponent(color, 0xFF);
        final int blended = MaterialColors.layer(originalOpaque, elevationOverlayColor, overlayPercentage);
        // An accent colour of 0 skips the overlay as well.
        final int overlay = overlayPercentage > 0f && elevationOverlayAccentColor != 0
                ? ColorUtils.compositeColors(
                        ColorUtils.setAlphaComponent(elevationOverlayAccentColor, OVERLAY_ACCENT_COLOR_ALPHA), blended)
                : blended;
        return ColorUtils.setAlphaComponent(overlay, originalAlpha);
    }
}
