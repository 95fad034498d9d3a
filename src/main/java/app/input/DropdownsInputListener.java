/*
 * Callback of DropdownInputDialog's OK button; implementers read the typed text from dialog.input
 * themselves.
 */
package app.input;

/**
 * Receives the items typed into a DropdownInputDialog (one per line) when it is confirmed.
 */
public interface DropdownsInputListener {
    void onDropdownsInput(DropdownInputDialog dialog);
}
