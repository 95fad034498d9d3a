/*
 * Forwards a click on a dropdown item row to the edit-column screen along with the clicked view,
 * so the activity can tell the remove button from the set-default button.
 */
package app.handler;

import android.view.View;

import app.ads.offline.ItemClickListener;
import com.evlera.barcode2sheets.settings.editcol.AddColActivity;

/**
 * Kind 20: the remove and set-default buttons of a dropdown item row go to
 * AddColActivity.handleDropdownAction with the row's position.
 */
public final class DropdownActionHandler implements ItemClickListener {
    public final int kind;
    public final AddColActivity activity;

    public DropdownActionHandler(int kind, AddColActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // kind is never read here; every click goes to the same activity method with the row's
        // adapter position.
        activity.handleDropdownAction(view, position);
    }
}
