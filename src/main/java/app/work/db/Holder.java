/*
 * Background job that saves one SheetInfo through a sheet DAO reached via a MultiTask; run ignores
 * kind, so every instance performs the same save.
 */
package app.work.db;

import app.db.dao.FontRequestProvider;
import app.scanner.support.MultiTask;
import app.task.Listener;

import com.evlera.barcode2sheets.room.entities.SheetInfo;

/**
 * A storage job run by app.task.BackgroundTask, chosen by kind. 5 (SheetSettingsFragment): saves
 * the sheet in target through the sheet repository in source (its DAO, MultiTask.secondary).
 */
public final class Holder implements Listener {
    public final int kind;
    public final Object source;
    public final Object target;

    public Holder(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        // source must be a MultiTask whose secondary is the sheet DAO; a wrong type throws
        // ClassCastException on the background thread, where BackgroundTask logs it and skips the
        // callback.
        FontRequestProvider dao = (FontRequestProvider) ((MultiTask) source).secondary;
        dao.insertSheets((SheetInfo) target);
    }
}
