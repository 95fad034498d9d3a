/*
 * Refreshes text after a font from a text appearance loads. For a Chip target it resets the chip's
 * text from its drawable and forces a new layout and redraw. For a TextDrawableHelper target it
 * marks the text size dirty and, if the helper's weakly held delegate is still alive, casts it to
 * ChipDrawable so it can recompute its text size and redraw. Both callbacks set the dirty flag
 * before notifying the delegate.
 */
package chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Kind 0 targets a Chip and any other kind targets a TextDrawableHelper. A mismatched target fails
 * the cast.
 */
public final class ChipStateCallback extends TextAppearanceFontCallback {
    public final Object target;
    public final int kind;

    public ChipStateCallback(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontRetrievalFailed(final int reason) {
        // Kind 0 ignores failures. Other kinds refresh anyway, so the text is remeasured with the
        // fallback font.
        switch (this.kind) {
            default: {
                final TextDrawableHelper helper = (TextDrawableHelper) this.target;
                helper.setTextSizeDirty(true);
                // The delegate sits behind a WeakReference. Once it has been collected, get()
                // returns null and only the dirty flag is set.
                final TextDrawableHelper.TextDrawableDelegate listener = (TextDrawableHelper.TextDrawableDelegate) ((java.lang.ref.WeakReference) HiddenFields.read(TextDrawableHelper.class, helper, "delegate")).get();
                if (listener != null) {
                    final ChipDrawable drawable = (ChipDrawable) listener;
                    drawable.onTextSizeChange();
                    drawable.invalidateSelf();
                }
                break;
            }
            case 0: {
                break;
            }
        }
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean synchronous) {
        switch (this.kind) {
            default: {
                // A font delivered synchronously skips the whole refresh. Only a later,
                // asynchronous delivery marks the size dirty.
                if (!synchronous) {
                    final TextDrawableHelper helper = (TextDrawableHelper) this.target;
                    helper.setTextSizeDirty(true);
                    final TextDrawableHelper.TextDrawableDelegate listener = (TextDrawableHelper.TextDrawableDelegate) ((java.lang.ref.WeakReference) HiddenFields.read(TextDrawableHelper.class, helper, "delegate")).get();
                    if (listener != null) {
                        final ChipDrawable drawable = (ChipDrawable) listener;
                        drawable.onTextSizeChange();
                        drawable.invalidateSelf();
                    }
                }
                return;
            }
            case 0: {
                final Chip chip = (Chip) this.target;
                final ChipDrawable state = (ChipDrawable) chip.getChipDrawable();
                // When the drawable draws the text, its text is copied to the chip. Otherwise the
                // chip's current text is set again.
                chip.setText((Boolean) HiddenFields.read(ChipDrawable.class, state, "shouldDrawText") ? state.getText() : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            }
        }
    }

    private void resetState(final int kind) {
    }
}
