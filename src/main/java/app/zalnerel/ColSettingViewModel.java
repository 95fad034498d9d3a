/*
 * View model holding one SourceWrapper built from the application, kept for as long as the view
 * model lives rather than for one activity instance.
 */
package app.zalnerel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.listeners.SourceWrapper;

/**
 * CustomColActivity's view model: holds the column settings repository.
 */
public class ColSettingViewModel extends AndroidViewModel {
    public final SourceWrapper repository;

    public ColSettingViewModel(Application application) {
        super(application);
        this.repository = new SourceWrapper(application);
    }
}
