/*
 * Loads one column setting by id and posts it to a LiveData, so run can be called from a
 * background thread. It builds a one-parameter query, reads through the database held by the
 * wrapper's setting DAO, and maps the first row's ten columns onto a new ColSetting. When no row
 * matches, it posts null. The cursor and pooled query are released before the value is posted.
 */
package app.scanner.support;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import events.EventQueue;

import app.db.dao.SettingDao;

import app.listeners.SourceWrapper;

import app.task.Listener;

public final class ColSettingLoader implements Listener {
    public final SourceWrapper holder;
    public final MutableLiveData callback;
    /**
     * Bound as the only query argument, matched against the ID column.
     */
    public final long settingId;

    public ColSettingLoader(SourceWrapper holder, MutableLiveData callback, long settingId) {
        this.holder = holder;
        this.callback = callback;
        this.settingId = settingId;
    }

    @Override
    public void run() {
        SettingDao dao = holder.settingDao;
        // The query object comes from Room's shared pool, so the finally block must release it
        // after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ColSetting WHERE ID = ?", 1);
        query.bindLong(1, this.settingId);
        RoomDatabase database = (DatabaseClient_Impl) dao.database;
        database.assertNotSuspendingTransaction();
        // The false argument asks Room not to copy the cursor into memory, and null means no
        // cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        ColSetting setting;
        try {
            // Each column index is looked up by name, so a missing column throws before any row is
            // read. The finally block still closes the cursor.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int slotColumn = CursorUtil.getColumnIndexOrThrow(cursor, "slot");
            int actionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int defValColumn = CursorUtil.getColumnIndexOrThrow(cursor, "defVal");
            int requiredColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isRequired");
            int dropdownsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "dropdowns");
            int orderedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "isAlphabeticallyOrdered");
            int defOptionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "defOption");
            int dataFormatColumn = CursorUtil.getColumnIndexOrThrow(cursor, "dataFormat");
            // Only the first row is read, and an empty result leaves setting null.
            if (cursor.moveToFirst()) {
                setting = new ColSetting();
                setting.setId(cursor.getLong(idColumn));
                setting.setSlot(cursor.getInt(slotColumn));
                setting.setAction(cursor.getInt(actionColumn));
                setting.setName(cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn));
                setting.setDefVal(cursor.isNull(defValColumn) ? null : cursor.getString(defValColumn));
                // Booleans are stored as integers, and any nonzero value counts as true, so 2
                // gives true.
                setting.setRequired(cursor.getInt(requiredColumn) != 0);
                // The dropdowns column holds JSON text, which EventQueue.fromJson turns into the
                // dropdown value. A SQL NULL is passed to it as null.
                setting.setDropdowns(EventQueue.fromJson(
                        cursor.isNull(dropdownsColumn) ? null : cursor.getString(dropdownsColumn)));
                setting.setAlphabeticallyOrdered(cursor.getInt(orderedColumn) != 0);
                setting.setDefOption(cursor.isNull(defOptionColumn) ? null : cursor.getString(defOptionColumn));
                setting.setDataFormat(cursor.isNull(dataFormatColumn) ? null : cursor.getString(dataFormatColumn));
            } else {
                setting = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        // postValue hands the value to the main thread. If it is called again before delivery,
        // only the latest value is seen by observers.
        callback.postValue(setting);
    }
}
