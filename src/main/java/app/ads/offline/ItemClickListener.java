/*
 * Receives clicks on list rows as the clicked view and its row position.
 */
package app.ads.offline;

import android.view.View;

/**
 * Told of a click on a row of a list (the row itself or one of its buttons).
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
