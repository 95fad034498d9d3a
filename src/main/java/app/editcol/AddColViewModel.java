/*
 * Keeps the column setting being edited in AddColActivity across activity recreation.
 */
package app.editcol;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evlera.barcode2sheets.room.entities.ColSetting;

/**
 * Keeps the column being edited in AddColActivity across recreation. AddColActivity creates the
 * LiveData on first use (a new column, or one loaded by id).
 */
public class AddColViewModel extends AndroidViewModel {
    /**
     * Null until AddColActivity creates it on first use; after that, the same LiveData survives
     * configuration changes.
     */
    public MutableLiveData<ColSetting> colSetting;

    public AddColViewModel(Application application) {
        super(application);
    }
}
