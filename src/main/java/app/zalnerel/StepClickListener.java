/*
 * Sends a step-icon click to NumberEntryHolder.adjustValue: mode 0 decrements and any other mode
 * increments.
 */
package app.zalnerel;

import android.view.View;

/**
 * Click Listener for step up and down
 */
public final class StepClickListener implements View.OnClickListener {
    public final int mode;

    public final NumberEntryHolder holder;

    public StepClickListener(NumberEntryHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // EntryAdapter creates mode 0 for the start icon and mode 1 for the end icon.
        switch (mode) {
            case 0:
                NumberEntryHolder.adjustValue(holder, false);
                break;
            default:
                NumberEntryHolder.adjustValue(holder, true);
                break;
        }
    }
}
