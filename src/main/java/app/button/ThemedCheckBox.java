/*
 * Gives a checkbox an optional tint built from three theme colors, so checked, unchecked and
 * disabled boxes each get their own color. The tint is built on first use, kept in tintList and
 * reused after that. setUseMaterialThemeColors applies that tint or removes it. onAttachedToWindow
 * applies it again when the flag is on and the button has no tint, which covers a flag that was
 * set before the view was attached.
 */
package app.button;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public final class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * ColorStateList takes the first row that matches the current state, and these four rows cover
     * every mix of enabled and checked. Each row's index must stay in line with the matching slot
     * of colorStates.
     */
    public static final int[][] checkedStates = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built only once, so a later theme change does not rebuild it while the view
        // holds it.
        if (this.tintList == null) {
            int[] colorStates = new int[4];

            int colorControlActivated = MaterialColors.getColor(this, 2130968839);
            int colorOnSurface = MaterialColors.getColor(this, 2130968858);
            int colorSurface = MaterialColors.getColor(this, 2130968881);

            // Each state layers another color over surface at the given alpha. Both disabled
            // states share 0.38, so being checked doesn't change a disabled box's tint.
            colorStates[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1f);
            colorStates[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colorStates[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colorStates[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

            this.tintList = new ColorStateList(checkedStates, colorStates);
        }

        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a tint that is already set, whether it came from an earlier call or
        // from somewhere else.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null)
            this.setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialColors) {
        this.useMaterialThemeColors = useMaterialColors;
        if (this.useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
        }
        else {
            // Passing null removes the button tint, so the default drawable colors show again.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
