package app.theme;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;

/** Tints colours that equal the theme's background colour according to elevation. */
public final class ElevationTint {

    // Alpha applied to the overlay colour (5 of 255).
    public static final int MAX_ELEVATION_DP = Math.round(5f * 1.02f);

    public final boolean enabled;
    public final int surfaceColor;
    public final int overlayColor;
    public final int backgroundColor;
    public final float density;

    public ElevationTint(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, 2130969020, false);
        this.surfaceColor = MaterialColors.getColor(context, 2130969019, Color.TRANSPARENT);
        this.overlayColor = MaterialColors.getColor(context, 2130969018, Color.TRANSPARENT);
        this.backgroundColor = MaterialColors.getColor(context, 2130968881, Color.TRANSPARENT);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Worked example: 16 px at density 2 is 8 dp. ln(1+8) is about 2.197, so (4.5 × 2.197 + 2) /
     * 100 is about 0.119 of surfaceColor blended in.
     */
    public final int applyTint(int color, float elevationPx) {
        // Only colours whose opaque form equals backgroundColor are tinted. Their alpha is ignored
        // in this comparison and restored at the end.
        if (!enabled || ColorUtils.setAlphaComponent(color, 0xFF) != backgroundColor) {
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
        final int blended = MaterialColors.layer(originalOpaque, surfaceColor, overlayPercentage);
        // An overlayColor of 0 skips the overlay as well.
        final int overlay = overlayPercentage > 0f && overlayColor != 0
                ? ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, MAX_ELEVATION_DP), blended)
                : blended;
        return ColorUtils.setAlphaComponent(overlay, originalAlpha);
    }
}
