package chip;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.util.List;

public final class ChipAccessibilityHelper extends ExploreByTouchHelper
{
    public final Chip chip;
    
    public ChipAccessibilityHelper(final Chip chip, final Chip hostChip) {
        super(hostChip);
        this.chip = chip;
    }
    
    // Virtual view 0 is the chip body, 1 is its close icon.
    @Override
    public final void getVisibleVirtualViews(final List list) {
        list.add(0);
        final Rect emptyBounds = new Rect();
        final Chip chip = this.chip;
        // The close-icon node is listed only when the chip has a close icon, the drawable shows
        // it, and a close-icon click listener is set.
        if (chip.getCloseIcon() != null) {
            final ChipDrawable drawable = (ChipDrawable) chip.getChipDrawable();
            if (drawable != null && drawable.isCloseIconVisible() && HiddenFields.read(Chip.class, chip, "onCloseIconClickListener") != null) {
                list.add(1);
            }
        }
    }
    
    @Override
    public final void onPopulateNodeForVirtualView(final int virtualViewId, final AccessibilityNodeInfoCompat node) {
        final AccessibilityNodeInfo info = node.unwrap();
        final CharSequence fallback = "";
        // Every id other than 1 gets an empty description and empty bounds.
        if (virtualViewId != 1) {
            info.setContentDescription("");
            info.setBoundsInParent(new Rect());
            return;
        }
        final Chip chip = this.chip;
        final CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            info.setContentDescription(closeIconContentDescription);
        }
        else {
            final CharSequence text = chip.getText();
            // Used when no explicit description exists. Null or empty chip text is replaced by the
            // empty fallback, and trim removes leftover whitespace.
            info.setContentDescription(chip.getContext().getString(2131886386, !TextUtils.isEmpty(text) ? text : fallback).trim());
        }
        final RectF bounds = closeIconTouchBounds();
        info.setBoundsInParent(new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        // Only the close-icon node is clickable, and it is enabled only while the chip is.
        node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        info.setEnabled(chip.isEnabled());
    }

    // Touches inside the close icon's bounds go to node 1, all others to the chip body.
    @Override
    public final int getVirtualViewAt(final float x, final float y) {
        return this.chip.getCloseIcon() != null && closeIconTouchBounds().contains(x, y) ? 1 : 0;
    }

    @Override
    public final boolean onPerformActionForVirtualView(final int virtualViewId, final int action, final Bundle arguments) {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            if (virtualViewId == 0) {
                return this.chip.performClick();
            }
            if (virtualViewId == 1) {
                return this.chip.performCloseIconClick();
            }
        }
        return false;
    }

    // Empty unless the chip has a close icon and a close-icon click listener.
    private RectF closeIconTouchBounds() {
        final RectF bounds = new RectF();
        final ChipDrawable drawable = (ChipDrawable) this.chip.getChipDrawable();
        if (drawable != null && this.chip.getCloseIcon() != null && HiddenFields.read(Chip.class, this.chip, "onCloseIconClickListener") != null) {
            drawable.getCloseIconTouchBounds(bounds);
        }
        return bounds;
    }
}
