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
        // Forwards the change only when the chip's own listener is set; otherwise the change is
        // dropped.
        final CompoundButton.OnCheckedChangeListener listener = (CompoundButton.OnCheckedChangeListener) HiddenFields.read(Chip.class, this.chip, "onCheckedChangeListener");
        if (listener != null) {
            listener.onCheckedChanged(compoundButton, checked);
        }
    }
}
