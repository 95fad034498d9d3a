/*
 * Plain state of one panel: its feature id, its menu and whether it is open.
 */
package appcompat;

import androidx.appcompat.view.menu.MenuBuilder;

/** A panel of a DelegateImpl (appcompat keeps its own PanelFeatureState package-private). */
public class PanelState {
    public int featureId;
    public MenuBuilder menu;
    public boolean isOpen;
}
