/*
 * Exposes one call that opens or closes the dropdown's popup.
 */
package endicon;

/** Material's dropdown end-icon delegate as ClickDispatcher kind 3 uses it (package-private upstream). */
public abstract class DropdownMenuEndIconDelegate {
    public abstract void showHideDropdown();
}
