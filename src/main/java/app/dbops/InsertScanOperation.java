/*
 * Inserts a scan row inside one database transaction and writes the generated row id back onto the
 * scan object, so later steps that read the scan see its id.
 */
package app.dbops;

import app.db.dao.SettingAndScanInsertAdapter;
import app.db.dao.SpinnerPopup;
import app.scanner.support.ConfigHolder;
import app.task.Listener;

import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

/**
 * Inserts one new scan and gives it the row id, which the upload that follows reads.
 */
public final class InsertScanOperation implements Listener {

    public final ConfigHolder holder;
    public final ScanInfo scan;

    public InsertScanOperation(ConfigHolder holder, ScanInfo scan) {
        this.holder = holder;
        this.scan = scan;
    }

    @Override
    public void run() {
        // The holder's secondary object is the scan DAO; its dialog field is cast to the generated
        // Room database and its adapter field to the insert adapter.
        SpinnerPopup scanDao = (SpinnerPopup) holder.secondary;
        DatabaseClient_Impl db = (DatabaseClient_Impl) scanDao.dialog;
        SettingAndScanInsertAdapter adapter = (SettingAndScanInsertAdapter) scanDao.adapter;
        db.beginTransaction();
        try {
            // If the insert throws, setId is never reached and endTransaction in the finally block
            // rolls back, leaving the scan's id unchanged.
            scan.setId(adapter.insertAndReturnId(scan));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
