/*
 * Holds a list dialog's tapped entry and closing button in public fields so an outside click
 * listener can write them.
 */
package prefs;

import androidx.fragment.app.DialogFragment;

/**
 * A list-preference dialog's pick state, as its item click listener (DialogButtonListener's list
 * kind) writes it: the tapped entry and the button that closed the dialog. androidx.preference
 * keeps these private in its ListPreferenceDialogFragmentCompat.
 */
public class ListChoiceDialogFragment extends DialogFragment {
    /**
     * -1 means no entry has been tapped yet.
     */
    public int clickedEntryIndex = -1;
    public int whichButtonClicked;
}
