package chip;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfoWrapper;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import touchhelper.TouchAccessibilityHelper;

public final class ChipAccessibilityHelper extends TouchAccessibilityHelper
{
    public final Chip chip;
    
    public ChipAccessibilityHelper(final Chip chip, final Chip hostChip) {
        super(hostChip);
        this.chip = chip;
    }
    
    // Virtual view 0 is the chip body, 1 is its close icon.
    @Override
    public final void collectVirtualViews(final ArrayList list) {
        list.add(0);
        final Rect emptyBounds = Chip.H;
        final Chip chip = this.chip;
        // The close-icon node is listed only when c() is true, the drawable shows its close icon,
        // and s is set.
        if (chip.c()) {
            final ChipContentDrawable drawable = chip.p;
            if (drawable != null && drawable.closeIconVisible && chip.s != null) {
                list.add(1);
            }
        }
    }
    
    @Override
    public final void populateNodeForVirtualView(final int virtualViewId, final NodeInfoWrapper node) {
        final AccessibilityNodeInfo info = node.info;
        final CharSequence fallback = "";
        // Every id other than 1 gets an empty description and Chip.H bounds.
        if (virtualViewId != 1) {
            info.setContentDescription("");
            info.setBoundsInParent(Chip.H);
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
        info.setBoundsInParent(Chip.a(chip));
        // Only the close-icon node is clickable, and it is enabled only while the chip is.
        node.addAction(NodeAction.CLICK);
        info.setEnabled(chip.isEnabled());
    }
}
