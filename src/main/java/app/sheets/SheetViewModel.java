/*
 * A view model that makes one MultiTask from its application and keeps it as repository for the
 * view model's lifetime.
 */
package app.sheets;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.scanner.support.MultiTask;

public class SheetViewModel extends AndroidViewModel {
    public final MultiTask repository = new MultiTask(getApplication());

    public SheetViewModel(Application application) {
        super(application);
    }
}
