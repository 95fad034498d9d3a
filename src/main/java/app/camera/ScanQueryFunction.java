/*
 * Maps a LiveData trigger value to a Room-backed LiveData query over ScanInfo, chosen by mode.
 * Mode 0 reads a row limit for this package's ScanViewModel. Any other mode reads an upload filter
 * flag for the export package's ScanViewModel. Each result comes from the invalidation tracker, so
 * Room re-runs the query whenever ScanInfo changes.
 */
package app.camera;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomSQLiteQuery;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import app.db.dao.ScanQueryCallable;
import app.db.dao.SpinnerPopup;
import app.scanner.support.ScanDayGrouper;
import export.ScanViewModel;

import kotlin.jvm.functions.Function1;

public final class ScanQueryFunction implements Function1 {
    public final int mode;
    public final AndroidViewModel source;

    public ScanQueryFunction(AndroidViewModel viewModel, int mode) {
        this.mode = mode;
        this.source = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        AndroidViewModel viewModel = this.source;
        switch (this.mode) {
            case 0:
                // The input is the row limit. For example, 4 returns at most the four newest scans
                // made after ScanViewModel.startTime.
                Integer num = (Integer) obj;
                int defaultMode = app.camera.ScanViewModel.defaultMode;
                app.camera.ScanViewModel scanViewModel = (app.camera.ScanViewModel) viewModel;
                scanViewModel.getClass();
                SpinnerPopup spinnerPopup = (SpinnerPopup) scanViewModel.repository.secondary;
                spinnerPopup.getClass();
                // Query kind 1 tells ScanQueryCallable how to run this statement and read its
                // rows.
                RoomSQLiteQuery recentStatement = RoomSQLiteQuery.acquire("SELECT * FROM ScanInfo WHERE scanTime > ? ORDER BY id desc limit ?", 2);
                recentStatement.bindLong(1, app.camera.ScanViewModel.startTime);
                recentStatement.bindLong(2, num.intValue());
                DatabaseClient_Impl databaseClient_Impl = (DatabaseClient_Impl) spinnerPopup.dialog;
                String[] recentTables = {"ScanInfo"};
                ScanQueryCallable recentQuery =
                        new ScanQueryCallable(spinnerPopup, recentStatement, 1);
                return databaseClient_Impl.getInvalidationTracker().createLiveData(recentTables, false, recentQuery);
            default:
                // The input Boolean is bound as 1 or 0. With 1, rows with uploadStatus 2 are
                // excluded. With 0, NOT 0 is true, so every row matches.
                ScanViewModel historyViewModel = (ScanViewModel) viewModel;
                historyViewModel.getClass();
                SpinnerPopup spinnerPopup2 = (SpinnerPopup) historyViewModel.chipCheckedEvents.secondary;
                spinnerPopup2.getClass();
                RoomSQLiteQuery historyStatement =
                        RoomSQLiteQuery.acquire(
                                "SELECT * FROM ScanInfo WHERE uploadStatus != 2 OR NOT ? ORDER BY id desc",
                                1);
                historyStatement.bindLong(1, ((Boolean) obj).booleanValue() ? 1 : 0);
                DatabaseClient_Impl databaseClient_Impl2 = (DatabaseClient_Impl) spinnerPopup2
                        .dialog;
                String[] historyTables = {"ScanInfo"};
                ScanQueryCallable historyQuery =
                        new ScanQueryCallable(spinnerPopup2, historyStatement, 0);
                LiveData liveData =
                        databaseClient_Impl2
                                .getInvalidationTracker().createLiveData(historyTables, false, historyQuery);
                ScanDayGrouper mapper = new ScanDayGrouper();
                // The query result is not returned directly; it is wrapped together with a
                // ScanDayGrouper before reaching observers.
                MediatorLiveData mediatorLiveData = new MediatorLiveData();
                // Every emission of the query passes through the grouper before observers receive
                // it.
                mediatorLiveData.addSource(liveData, value -> mediatorLiveData.setValue(mapper.invoke(value)));
                return mediatorLiveData;
        }
    }
}
