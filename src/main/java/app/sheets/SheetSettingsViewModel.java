package app.sheets;

import android.app.Application;

import androidx.lifecycle.B_2;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import app.db.dao.SettingDao;
import dao.SheetInfoDao;

import m0.q_2;
import m0.t_2;

import work.QueryCallable;

/**
 * Holds the sheet and column lists loaded from the database, plus a mediator, sheetsLiveData, that
 * becomes true once both are present.
 */
public class SheetSettingsViewModel extends androidx.lifecycle.a_2 {
    public final t_2 columnsData;
    public final B_2 sheetsLiveData;
    public final t_2 sheetsData;

    public SheetSettingsViewModel(Application application) {
        super(application);
        SheetInfoDao sheetInfoDao = DatabaseClient.getInstance(c()).sheetInfoDao();
        SettingDao colSettingDao = DatabaseClient.getInstance(c()).colSettingDao();
        B_2 mediator = new B_2(0);
        this.sheetsLiveData = mediator;
        sheetInfoDao.getClass();
        // Sheets come newest first by id, and columns below come in slot order.
        q_2 query = q_2.a(0, "SELECT * FROM SheetInfo ORDER BY id desc");
        DatabaseClient_Impl database = (DatabaseClient_Impl) sheetInfoDao.database;
        this.sheetsData = database.e.a(new String[]{"SheetInfo"}, false, new QueryCallable(sheetInfoDao, query, 3));
        colSettingDao.getClass();
        this.columnsData = ((DatabaseClient_Impl) colSettingDao.database).e.a(new String[]{"ColSetting"}, false, new QueryCallable(colSettingDao, q_2.a(0, "SELECT * FROM ColSetting ORDER BY slot"), 2));
        // Both sources feed the same mediator, so either one finishing can complete the pair.
        mediator.l(this.sheetsData, new SettingsObserver(0, this));
        mediator.l(this.columnsData, new SettingsObserver(1, this));
    }
}
