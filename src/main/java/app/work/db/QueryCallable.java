/*
 * Turns the rows of a Room query into a list of entities each time a LiveData calls it. The kind
 * decides both where the database comes from and which entity is built. The DAO supplies the
 * database and DBUtil runs the query. Each cursor row is copied field by field into a new
 * ColSetting or SheetInfo, and the cursor is closed on every path. The same query object is reused
 * across calls.
 */
package app.work.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.db.dao.FontRequestProvider;
import app.db.dao.SettingDao;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.SheetInfo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import events.EventQueue;

/**
 * Runs a "SELECT *" query for a LiveData: kind 2 reads ColSetting rows through a SettingDao, kind 3
 * SheetInfo rows through the sheet DAO (FontRequestProvider). The query is released when this is
 * finalized, as the LiveData may run it again on every table change.
 */
public final class QueryCallable implements Callable {
    public final Object dao;
    public final RoomSQLiteQuery query;
    public final int kind;

    public QueryCallable(Object dao, RoomSQLiteQuery query, int kind) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final void finalize() {
        query.release();
    }

    @Override
    public Object call() {
        // Kind 2 takes the database from the SettingDao; every other kind treats the DAO as a
        // FontRequestProvider and uses its providerAuthority as the database.
        RoomDatabase database = (RoomDatabase) (kind == 2 ? ((SettingDao) dao).database
                : ((FontRequestProvider) dao).providerAuthority);
        // Runs without copying the cursor and with no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            if (kind == 2) {
                // Sized from the row count so the list does not grow while it fills.
                ArrayList<ColSetting> settings = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    ColSetting setting = new ColSetting();
                    setting.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    setting.setSlot(cursor.getInt(cursor.getColumnIndexOrThrow("slot")));
                    setting.setAction(cursor.getInt(cursor.getColumnIndexOrThrow("action")));
                    setting.setName(text(cursor, "name"));
                    setting.setDefVal(text(cursor, "defVal"));
                    // Booleans are stored as integers; any nonzero value reads as true.
                    setting.setRequired(cursor.getInt(cursor.getColumnIndexOrThrow("isRequired")) != 0);
                    setting.setDropdowns(EventQueue.fromJson(text(cursor, "dropdowns")));
                    setting.setAlphabeticallyOrdered(cursor.getInt(cursor.getColumnIndexOrThrow("isAlphabeticallyOrdered")) != 0);
                    setting.setDefOption(text(cursor, "defOption"));
                    setting.setDataFormat(text(cursor, "dataFormat"));
                    settings.add(setting);
                }
                return settings;
            }
            // Any kind other than 2 reads SheetInfo rows.
            ArrayList<SheetInfo> sheets = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SheetInfo sheet = new SheetInfo();
                sheet.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                sheet.setSheetType(text(cursor, "sheetType"));
                sheet.setSheetId(text(cursor, "sheetId"));
                sheet.setSheetName(text(cursor, "sheetName"));
                sheet.setSheetNameFormat(text(cursor, "sheetNameFormat"));
                sheet.setLastUsed(cursor.getLong(cursor.getColumnIndexOrThrow("lastUsed")));
                sheets.add(sheet);
            }
            return sheets;
        } finally {
            // Closes the cursor on every path, including when getColumnIndexOrThrow throws for a
            // missing column.
            cursor.close();
        }
    }

    /** The text in the named column, or null for SQL NULL. */
    private static String text(Cursor cursor, String column) {
        // Throws IllegalArgumentException if the result has no column of this name.
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
