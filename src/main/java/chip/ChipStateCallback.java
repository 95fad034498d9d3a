package chip;

import app.util.TextFontCallback;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import textlayout.TextLayoutHelper;
import textlayout.TextLayoutListener;

/**
 * Kind 0 targets a Chip and any other kind targets a TextLayoutHelper. A mismatched target fails
 * the cast.
 */
public final class ChipStateCallback extends TextFontCallback {
    public final Object target;
    public final int kind;

    public ChipStateCallback(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFontRetrievalFailed(final int reason) {
        switch (this.kind) {
            default: {
                final TextLayoutHelper helper = (TextLayoutHelper) this.target;
                // Marked dirty even when the listener is gone, so the next measurement recomputes.
                helper.textSizeDirty = true;
                final TextLayoutListener listener = (TextLayoutListener) helper.listenerRef.get();
                if (listener != null) {
                    final ChipContentDrawable drawable = (ChipContentDrawable) listener;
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
                // Only an asynchronous result triggers the re-measure and redraw here.
                if (!synchronous) {
                    final TextLayoutHelper helper = (TextLayoutHelper) this.target;
                    helper.textSizeDirty = true;
                    final TextLayoutListener listener = (TextLayoutListener) helper.listenerRef.get();
                    if (listener != null) {
                        final ChipContentDrawable drawable = (ChipContentDrawable) listener;
                        drawable.onTextSizeChange();
                        drawable.invalidateSelf();
                    }
                }
                return;
            }
            case 0: {
                final Chip chip = (Chip) this.target;
                final ChipContentDrawable state = chip.p;
                // Setting the text again applies the new typeface. requestLayout follows because
                // the chip's width may change.
                chip.setText(state.useDrawableText ? state.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            }
        }
    }

    private void resetState(final int kind) {
    }
}
