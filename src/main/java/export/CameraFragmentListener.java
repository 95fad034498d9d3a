/*
 * Observes the loaded history query; each result logs the time since startTime, ends any action
 * mode, empties the shared selection and hands the groups to the adapter.
 */
package export;

import android.util.Log;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Feeds the history adapter with the day groups of the query. A new list drops the selection,
 * whose positions belong to the old one.
 */
public final class CameraFragmentListener implements Observer<List> {
    public final ExportFragment fragment;
    public final List selection;
    public final long startTime;

    public CameraFragmentListener(ExportFragment fragment, List selection, long startTime) {
        this.fragment = fragment;
        this.selection = selection;
        this.startTime = startTime;
    }

    @Override
    public void onChanged(List groups) {
        // Wall-clock time since startTime, so a start at 1200 and a result at 1450 logs 250 ms.
        Log.d(fragment.logTag, "History loaded in " + (System.currentTimeMillis() - startTime) + " ms");
        fragment.clearActionMode();
        selection.clear();
        fragment.adapter.setGroups(groups);
    }
}
