package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(final Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        // Forwards the change only when the chip's t field is set; otherwise the change is
        // dropped.
        if (this.chip.t != null) {
            this.chip.t.onCheckedChanged(compoundButton, checked);
        }
    }
}
