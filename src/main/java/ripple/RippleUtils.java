/*
 * Builds a circular ripple drawable whose color comes from a theme attribute, for use as a touch
 * background.
 */
package ripple;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

public abstract class RippleUtils {

    public static Drawable createRipple(Context context, int iMargin) {
        return buildRipple(context, iMargin);
    }

    // Circular ripple whose mask is inset by the given margin on every side
    private static Drawable buildRipple(Context context, int margin) {
        GradientDrawable mask = new GradientDrawable();
        // RippleDrawable uses only the mask's shape and alpha, so opaque white lets the full oval
        // through.
        mask.setColor(Color.WHITE);
        mask.setShape(GradientDrawable.OVAL);

        // Example: on a 48 by 48 pixel view, a margin of 8 leaves a 32 by 32 oval centered in the
        // bounds.
        Drawable inset = new InsetDrawable(mask, margin, margin, margin, margin);

        ColorStateList normal = ColorStateList.valueOf(Color.TRANSPARENT);

        // Ripple color from the theme attribute, either a color resource or a raw color
        TypedValue tv = MaterialAttributes.resolve(context, 2130968840);

        ColorStateList pressed = null;
        // A null TypedValue means the theme does not set the attribute; a zero resource id means
        // it holds a literal color in data.
        if (tv != null) {
            int colorRes = tv.resourceId;
            if (colorRes != 0) {
                pressed = AppCompatResources.getColorStateList(context, colorRes);
            } else {
                pressed = ColorStateList.valueOf(tv.data);
            }
        }
        if (pressed == null) {
            pressed = normal;          // 兜底透明
        }

        // With no content layer nothing is drawn at rest; only the ripple, clipped to the mask,
        // appears on touch.
        return new RippleDrawable(pressed, null, inset);
    }


}
