/*
 * Exercises the database that DatabaseClient.getInstance opens, calling the DAO objects and the
 * query callables and statement factories they hold directly, all on one worker thread through
 * off. Queries are built with RoomSQLiteQuery and bound by 1-based index; writes run inside
 * transactions on the DatabaseClient_Impl the DAO exposes. One test writes a version-1 database
 * file by hand to check that opening migrates it to version 7 with its rows intact. tearDown
 * closes the database singleton, so each test opens a new one.
 */
package com.evlera.barcode2sheets.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.dao.FontRequestProvider;
import app.db.dao.ScanQueryCallable;
import app.db.dao.SettingAndScanInsertAdapter;
import app.db.dao.SettingAndScanUpdateAdapter;
import app.db.dao.SettingDao;
import app.db.dao.SpinnerPopup;
import app.work.db.PreparedStatementFactory;
import app.work.db.QueryCallable;

import com.evlera.barcode2sheets.AppTestSupport;
import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage job through DatabaseClient.getInstance, as the app's screens and workers use it. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single thread, so work submitted by one test runs in order; it is shut down in tearDown.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
        worker.shutdown();
    }

    /** Room refuses the main thread; the app reaches the database from background work. */
    private <T> T off(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows a failure inside it, so a failed assertion
        // on the worker still fails the test.
        return worker.submit(work).get();
    }

    private static ScanInfo scan(String barcode, long time, int status, String... colVals) {
        // Upload status and custom values are set afterwards; the values are copied into a new,
        // mutable list.
        ScanInfo scan = new ScanInfo(barcode, time, false, false);
        scan.setUploadStatus(status);
        scan.setColVals(new ArrayList<>(Arrays.asList(colVals)));
        return scan;
    }

    private static Object query(SpinnerPopup dao, int kind, String sql, long... args) {
        // The query is sized to the argument count, and the arguments are bound in order from
        // index 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            query.bindLong(i + 1, args[i]);
        }
        // The kind decides what the callable returns; callers cast it to a list or compare it to a
        // count.
        return new ScanQueryCallable(dao, query, kind).call();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ScanInfo> scans(SpinnerPopup dao, boolean notUploadedOnly) {
        // Binding 1 makes "NOT ?" false, so only rows with uploadStatus other than 2 pass; binding
        // 0 makes it true and returns every row, newest id first.
        return (ArrayList<ScanInfo>) query(dao, 0,
                "SELECT * FROM ScanInfo WHERE uploadStatus != 2 OR NOT ? ORDER BY id desc", notUploadedOnly ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<SheetInfo> sheets(FontRequestProvider dao) throws Exception {
        // Kind 3 on this callable returns SheetInfo rows.
        return (ArrayList<SheetInfo>) new QueryCallable(dao,
                RoomSQLiteQuery.acquire("SELECT * FROM SheetInfo ORDER BY id desc", 0), 3).call();
    }

    /**
     * Runs one prepared write with long arguments inside its own transaction.
     */
    private static void runStatement(DatabaseClient_Impl db, Object factory, long... args) {
        PreparedStatementFactory statement = (PreparedStatementFactory) factory;
        SupportSQLiteStatement compiled = statement.acquire();
        for (int i = 0; i < args.length; i++) {
            compiled.bindLong(i + 1, args[i]);
        }
        db.beginTransaction();
        try {
            compiled.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            // The transaction ends and the statement is released in finally, so a failed update
            // neither leaves a transaction open nor keeps the statement from being handed out
            // again.
            db.endTransaction();
            statement.release(compiled);
        }
    }

    @Test
    public void newDatabaseOpensAtSchema7AndStoresScans() throws Exception {
        DatabaseClient client = DatabaseClient.getInstance(app);
        // A new database is created directly at version 7.
        assertEquals(7, (int) off(() -> client.getOpenHelper().getWritableDatabase().getVersion()));

        SpinnerPopup dao = client.scanInfoDao();
        // The DAO's dialog field holds the DatabaseClient_Impl used for transactions.
        DatabaseClient_Impl db = (DatabaseClient_Impl) dao.dialog;
        long[] ids = off(() -> {
            db.beginTransaction();
            try {
                SettingAndScanInsertAdapter insert = (SettingAndScanInsertAdapter) dao.adapter;
                long[] result = {
                        insert.insertAndReturnId(scan("old", 100, ScanInfo.UPLOAD_SUCCESS)),
                        insert.insertAndReturnId(scan("a", 1000, ScanInfo.UPLOAD_PENDING, "x", "y")),
                        insert.insertAndReturnId(scan("b", 2000, ScanInfo.UPLOAD_SUCCESS)),
                        insert.insertAndReturnId(scan("c", 3000, ScanInfo.UPLOAD_FAILED))};
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        });
        // A fresh table hands out ids 1 to 4 in insertion order.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), Arrays.asList(ids[0], ids[1], ids[2], ids[3]));

        off(() -> {
            // Recent scans since a time, newest first, with a limit (the scan screen's list).
            ArrayList<?> recent = (ArrayList<?>) query(dao, 1,
                    "SELECT * FROM ScanInfo WHERE scanTime > ? ORDER BY id desc limit ?", 500, 2);
            assertEquals(2, recent.size());
            assertEquals("c", ((ScanInfo) recent.get(0)).getBarcode());
            assertEquals("b", ((ScanInfo) recent.get(1)).getBarcode());
            // Counts since a time, all and uploaded (the scan screen's counters).
            assertEquals(3, query(dao, 2, "SELECT count(*) FROM ScanInfo WHERE scanTime > ?", 500));
            assertEquals(1, query(dao, 3,
                    "SELECT count(*) FROM ScanInfo WHERE scanTime > ? AND uploadStatus = 2", 500));
            // The history's not-uploaded filter; colVals come back from their JSON text.
            ArrayList<ScanInfo> pending = scans(dao, true);
            assertEquals(2, pending.size());
            // Newest first, the not-uploaded list is c then a, so index 1 is a with its two
            // values.
            assertEquals(Arrays.asList("x", "y"), pending.get(1).getColVals());
            assertEquals(4, scans(dao, false).size());

            // An upload marks a scan done through the update adapter.
            ScanInfo done = pending.get(1);
            done.setUploadStatus(ScanInfo.UPLOAD_SUCCESS);
            db.beginTransaction();
            try {
                ((SettingAndScanUpdateAdapter) dao.title).handle(done);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Marking a as done raises the uploaded count from 1 to 2.
            assertEquals(2, query(dao, 3,
                    "SELECT count(*) FROM ScanInfo WHERE scanTime > ? AND uploadStatus = 2", 500));

            // Deleting scans older than a time keeps the rest.
            runStatement(db, dao.spinner, 1500);
            ArrayList<ScanInfo> left = scans(dao, false);
            assertEquals(2, left.size());
            assertEquals("c", left.get(0).getBarcode());
            assertEquals("b", left.get(1).getBarcode());
            return null;
        });
    }

    @Test
    public void versionOneDatabaseWithScansMigratesTo7AndKeepsThem() throws Exception {
        // Uses the database name the client opens, so getInstance finds this file.
        File file = app.getDatabasePath("master");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-1 schema: ScanInfo with no colVals or location columns, SheetInfo with no
        // name format.
        old.execSQL("CREATE TABLE ScanInfo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, barcode TEXT, isManual INTEGER NOT NULL, scanTime INTEGER NOT NULL, uploadStatus INTEGER NOT NULL, uploadTime INTEGER NOT NULL)");
        old.execSQL("CREATE INDEX index_ScanInfo_scanTime_uploadStatus ON ScanInfo (scanTime, uploadStatus)");
        old.execSQL("CREATE TABLE SheetInfo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sheetType TEXT, sheetId TEXT, sheetName TEXT, lastUsed INTEGER NOT NULL)");
        old.execSQL("CREATE UNIQUE INDEX index_SheetInfo_sheetType_sheetId_sheetName ON SheetInfo (sheetType, sheetId, sheetName)");
        old.execSQL("INSERT INTO ScanInfo (barcode, isManual, scanTime, uploadStatus, uploadTime) VALUES ('first', 0, 10, 2, 11), ('second', 1, 20, 1, 0)");
        old.execSQL("INSERT INTO SheetInfo (sheetType, sheetId, sheetName, lastUsed) VALUES ('type', 'sheet-id', 'Sheet1', 5)");
        // Version 1 makes opening run the migrations up to 7.
        old.setVersion(1);
        old.close();

        DatabaseClient client = DatabaseClient.getInstance(app);
        off(() -> {
            assertEquals(7, client.getOpenHelper().getWritableDatabase().getVersion());
            ArrayList<ScanInfo> kept = scans(client.scanInfoDao(), false);
            assertEquals(2, kept.size());
            assertEquals("second", kept.get(0).getBarcode());
            // The stored 1 in isManual reads back as true.
            assertTrue(kept.get(0).getIsManual());
            assertEquals("first", kept.get(1).getBarcode());
            assertEquals(ScanInfo.UPLOAD_SUCCESS, kept.get(1).getUploadStatus());
            // The three old column values were packed into the colVals JSON array.
            assertEquals(Arrays.asList(null, null, null), kept.get(1).getColVals());
            assertNull(kept.get(1).getLatitude());

            ArrayList<SheetInfo> sheets = sheets(client.sheetInfoDao());
            assertEquals(1, sheets.size());
            // Migrated sheets read back with the name format "normal".
            assertEquals("normal", sheets.get(0).getSheetNameFormat());
            // The ColSetting table made by the migrations takes new columns.
            ColSetting column = ColSetting.newColSetting();
            column.setDataFormat("yyyy");
            client.colSettingDao().insertAll(column);
            // A new column value reads back through the migrated table.
            assertEquals("yyyy", client.colSettingDao().getAllSettings().get(0).getDataFormat());
            return null;
        });
    }

    @Test
    public void columnsTakeTheNextSlotsAndCloseTheGapWhenOneIsReplaced() throws Exception {
        SettingDao dao = DatabaseClient.getInstance(app).colSettingDao();
        off(() -> {
            ColSetting size = ColSetting.newColSetting();
            size.setName("Size");
            size.setAction(ColSetting.ACTION_DROPDOWN);
            size.setDropdowns(new ArrayList<>(Arrays.asList("S", "M")));
            ColSetting note = ColSetting.newColSetting();
            note.setName("Note");
            // Slots are assigned in insertion order, across separate insertAll calls.
            dao.insertAll(size, note);
            ColSetting count = ColSetting.newColSetting();
            count.setName("Count");
            dao.insertAll(count);

            ArrayList<ColSetting> all = dao.getAllSettings();
            assertEquals(3, all.size());
            assertEquals("Count", all.get(2).getName());
            assertEquals(3, all.get(2).getSlot());
            assertEquals(Arrays.asList("S", "M"), all.get(0).getDropdowns());

            // After replaceSetting with the second setting, two rows remain and Count moves from
            // slot 3 to slot 2.
            SettingDao.replaceSetting(dao, all.get(1));
            all = dao.getAllSettings();
            assertEquals(2, all.size());
            assertEquals("Count", all.get(1).getName());
            assertEquals(2, all.get(1).getSlot());

            all.get(0).setName("Size2");
            // updateAll changes only the name; reading back by slot shows it at slot 1.
            dao.updateAll(all.get(0));
            @SuppressWarnings("unchecked")
            ArrayList<ColSetting> bySlot = (ArrayList<ColSetting>) new QueryCallable(dao,
                    RoomSQLiteQuery.acquire("SELECT * FROM ColSetting ORDER BY slot", 0), 2).call();
            assertEquals("Size2", bySlot.get(0).getName());
            return null;
        });
    }

    @Test
    public void sheetsAreSavedOnceAndReplacedAll() throws Exception {
        FontRequestProvider dao = DatabaseClient.getInstance(app).sheetInfoDao();
        // The DAO's providerAuthority field holds the DatabaseClient_Impl used for the
        // transaction.
        DatabaseClient_Impl db = (DatabaseClient_Impl) dao.providerAuthority;
        off(() -> {
            dao.insertSheets(sheet("one", 1), sheet("two", 2));
            // Saving the same sheet again replaces its row instead of failing.
            dao.insertSheets(sheet("two", 3));
            ArrayList<SheetInfo> saved = sheets(dao);
            assertEquals(2, saved.size());
            // Sorted by id descending, the replaced "two" row comes first with lastUsed 3, so
            // replacing gave it the highest id.
            assertEquals(3, saved.get(0).getLastUsed());

            // An import replaces all sheets: clear, then save, in one transaction.
            db.beginTransaction();
            try {
                // runStatement opens its own transaction nested in this one, so the clear is only
                // committed along with the insert.
                runStatement(db, dao.certificates);
                dao.insertSheets(sheet("three", 4));
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            saved = sheets(dao);
            assertEquals(1, saved.size());
            assertEquals("three", saved.get(0).getSheetName());
            return null;
        });
    }

    /**
     * Every sheet shares a type and sheet id and differs only by name, so the name alone decides
     * whether a save adds a row or replaces one.
     */
    private static SheetInfo sheet(String name, long lastUsed) {
        SheetInfo sheet = new SheetInfo();
        sheet.setSheetType("type");
        sheet.setSheetId("sheet-id");
        sheet.setSheetName(name);
        sheet.setSheetNameFormat("normal");
        sheet.setLastUsed(lastUsed);
        return sheet;
    }
}
