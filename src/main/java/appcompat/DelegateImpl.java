/*
 * Holds the window, the destroyed flag and the panel states that the panel-closing code reads.
 */
package appcompat;

import android.view.Menu;
import android.view.Window;

/**
 * The panel part of appcompat's AppCompatDelegateImpl (package-private in the library) that the
 * panel menu callback in app.core.TaggedDelegate (kind 21) reads.
 */
public class DelegateImpl {
    public boolean hasActionBar;
    public Window window;
    public boolean destroyed;
    public PanelState[] panels;

    /** Tells the window callback that an open panel closed, unless the delegate is destroyed. */
    public void callOnPanelClosed(int featureId, PanelState panel, Menu menu) {
        // With no menu given, the panel's own menu is reported.
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        // A panel already closed is not reported again; a null panel is reported.
        if (panel != null && !panel.isOpen) {
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback != null && !destroyed) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /** Closes the panel; with doCallback the window callback hears of it first. */
    public void closePanel(PanelState panel, boolean doCallback) {
        if (doCallback) {
            // Runs while the panel is still marked open; in the other order callOnPanelClosed
            // would see a closed panel and report nothing.
            callOnPanelClosed(panel.featureId, panel, null);
        }
        panel.isOpen = false;
    }
}
