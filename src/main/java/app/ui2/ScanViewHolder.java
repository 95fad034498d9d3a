/*
 * Holds one scan row's icon, progress spinner and title, found once at creation so ScanAdapter's
 * binding does not search the view tree again.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ScanViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final ProgressBar progress;
    public final TextView title;

    /**
     * A missing ID in the row layout leaves its field null, and the first bind would then throw.
     */
    public ScanViewHolder(View view) {
        super(view);
        icon = view.findViewById(2131296570);
        progress = view.findViewById(2131296728);
        title = view.findViewById(2131296902);
    }
}
