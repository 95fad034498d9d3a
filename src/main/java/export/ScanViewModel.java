/*
 * Holds the export screen's state at activity scope, so it survives the fragment's view being
 * rebuilt. The item list and the status event stream are created lazily on first access, and the
 * same instances are returned afterwards.
 */
package export;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.scanner.support.ConfigHolder;

import java.util.ArrayList;
import java.util.List;

public class ScanViewModel extends AndroidViewModel {
    public ArrayList items;
    public final ConfigHolder chipCheckedEvents;
    public MutableLiveData statusEvents;
    public final MutableLiveData isLoading;

    public ScanViewModel(final Application application) {
        super(application);
        this.chipCheckedEvents = new ConfigHolder(this.getApplication());
        // Starts as TRUE, so the switchMap in ExportFragment runs its query as soon as it is
        // observed.
        this.isLoading = new MutableLiveData(Boolean.TRUE);
    }

    public final List getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }

    public final MutableLiveData getStatusEvents() {
        if (this.statusEvents == null) {
            this.statusEvents = new MutableLiveData();
        }
        return this.statusEvents;
    }

}
