/*
 * A plain holder of public mutable fields with no logic: the menu and callback start null and the
 * open sub menu id starts at zero until assigned.
 */
package widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * The state of an action menu presenter that its popup callback reads (appcompat's
 * ActionMenuPresenter is package-private): its menu, the id of the open sub menu, its callback.
 */
public class ActionPresenter {
    public MenuBuilder menu;
    public int openSubMenuId;
    public MenuPresenter.Callback callback;
}
