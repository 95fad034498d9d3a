/*
 * Exposes the SheetInfo and ColSetting tables as Room LiveData, with sheets ordered newest id
 * first and columns by slot. It also exposes sheetsLiveData, a MediatorLiveData that becomes TRUE
 * once both lists have a value. Room's invalidation tracker reruns each query whenever its table
 * changes. The mediator only pulls from its sources while it is observed itself, so a screen must
 * observe sheetsLiveData for the readiness flag to update.
 */
package app.sheets;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomSQLiteQuery;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import app.db.dao.FontRequestProvider;
import app.db.dao.SettingDao;

import app.work.db.QueryCallable;

public class SheetSettingsViewModel extends AndroidViewModel {
    public final LiveData columnsData;
    public final MediatorLiveData sheetsLiveData;
    public final LiveData sheetsData;

    public SheetSettingsViewModel(Application application) {
        super(application);
        FontRequestProvider sheetInfoDao = DatabaseClient.getInstance(getApplication()).sheetInfoDao();
        SettingDao colSettingDao = DatabaseClient.getInstance(getApplication()).colSettingDao();
        MediatorLiveData mediator = new MediatorLiveData();
        this.sheetsLiveData = mediator;
        sheetInfoDao.getClass();
        // These queries take no bind arguments, hence the 0 passed to acquire.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SheetInfo ORDER BY id desc", 0);
        DatabaseClient_Impl database = (DatabaseClient_Impl) sheetInfoDao.providerAuthority;
        // The table name array tells the tracker which changes rerun the query, and false runs it
        // outside a transaction.
        this.sheetsData = database.getInvalidationTracker().createLiveData(new String[]{"SheetInfo"}, false, new QueryCallable(sheetInfoDao, query, 3));
        colSettingDao.getClass();
        this.columnsData = ((DatabaseClient_Impl) colSettingDao.database).getInvalidationTracker().createLiveData(new String[]{"ColSetting"}, false, new QueryCallable(colSettingDao, RoomSQLiteQuery.acquire("SELECT * FROM ColSetting ORDER BY slot", 0), 2));
        // Both sources use the same check in SettingsObserver, so the mediator's value only ever
        // becomes TRUE; nothing here sets it back.
        mediator.addSource(this.sheetsData, new SettingsObserver(0, this));
        mediator.addSource(this.columnsData, new SettingsObserver(1, this));
    }
}
