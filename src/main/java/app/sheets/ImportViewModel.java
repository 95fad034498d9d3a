/*
 * Imports column and sheet records off the main thread. Each call wraps the given array with a
 * repository in a task object and starts a BackgroundTask tagged "ImportSettingsViewModel",
 * passing a TaskCallback of kind 9 for columns or 10 for sheets.
 */
package app.sheets;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.task.BackgroundTask;

import callbacks.TaskCallback;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.SheetInfo;

import app.listeners.SourceWrapper;

import app.scanner.support.ConfigHolder;
import app.scanner.support.MultiTask;

public class ImportViewModel extends AndroidViewModel {
    public final SourceWrapper settingsRepo;
    public final MultiTask sheetRepo;

    public ImportViewModel(Application application) {
        super(application);
        this.sheetRepo = new MultiTask(getApplication());
        this.settingsRepo = new SourceWrapper(getApplication());
    }

    public final void importColumns(ColSetting... colSettingArr) {
        this.settingsRepo.getClass();
        // Each call builds a new MultiTask around settingsRepo. importSheets instead reuses the
        // sheetRepo field inside a ConfigHolder.
        new BackgroundTask("ImportSettingsViewModel", new MultiTask(this.settingsRepo, colSettingArr, 4, false), new TaskCallback(9)).execute(new Void[0]);
    }

    public final void importSheets(SheetInfo... sheetInfoArr) {
        MultiTask multiTask = this.sheetRepo;
        multiTask.getClass();
        new BackgroundTask("ImportSettingsViewModel", new ConfigHolder(5, multiTask, sheetInfoArr), new TaskCallback(10)).execute(new Void[0]);
    }
}
