package app.scanner.support;

import android.database.Cursor;

import androidx.lifecycle.C_2;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import app.util.EventQueue;

import m0.p_2;
import m0.q_2;

import app.db.dao.SettingDao;

import app.data.SourceWrapper;

import app.task.Listener;

/**
 * Loads the ColSetting whose ID equals settingId and passes it to the callback. The callback gets
 * null when no row matches.
 */
public final class ColSettingLoader implements Listener {
    public final SourceWrapper holder;
    public final C_2 callback;
    public final long settingId;

    public ColSettingLoader(SourceWrapper holder, C_2 callback, long settingId) {
        this.holder = holder;
        this.callback = callback;
        this.settingId = settingId;
    }

    @Override
    public void run() {
        SettingDao dao = (SettingDao) holder.settingDao;
        // The query has one bind argument, and settingId is bound to it as a long.
        q_2 query = q_2.a(1, "SELECT * FROM ColSetting WHERE ID = ?");
        query.e(1, this.settingId);
        p_2 database = (DatabaseClient_Impl) dao.database;
        database.b();
        Cursor cursor = android.support.v4.media.session.a_2.b(database, query, false);
        ColSetting setting;
        try {
            // Column indexes are looked up by name before any row is read, so the getters below
            // don't depend on the table's column order.
            int idColumn = a.a_2.b(cursor, "id");
            int slotColumn = a.a_2.b(cursor, "slot");
            int actionColumn = a.a_2.b(cursor, "action");
            int nameColumn = a.a_2.b(cursor, "name");
            int defValColumn = a.a_2.b(cursor, "defVal");
            int requiredColumn = a.a_2.b(cursor, "isRequired");
            int dropdownsColumn = a.a_2.b(cursor, "dropdowns");
            int orderedColumn = a.a_2.b(cursor, "isAlphabeticallyOrdered");
            int defOptionColumn = a.a_2.b(cursor, "defOption");
            int dataFormatColumn = a.a_2.b(cursor, "dataFormat");
            // Only the first row is read. With no row, setting stays null instead of an empty
            // ColSetting.
            if (cursor.moveToFirst()) {
                setting = new ColSetting();
                setting.setId(cursor.getLong(idColumn));
                setting.setSlot(cursor.getInt(slotColumn));
                setting.setAction(cursor.getInt(actionColumn));
                // Nullable text columns are checked with isNull first, so a SQL NULL reaches the
                // entity as null.
                setting.setName(cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn));
                setting.setDefVal(cursor.isNull(defValColumn) ? null : cursor.getString(defValColumn));
                // Flags are stored as integers, and any non-zero value reads as true.
                setting.setRequired(cursor.getInt(requiredColumn) != 0);
                // dropdowns is stored as one string and rebuilt by EventQueue.fromString. A NULL
                // column is passed to it as null.
                setting.setDropdowns(EventQueue.fromString(
                        cursor.isNull(dropdownsColumn) ? null : cursor.getString(dropdownsColumn)));
                setting.setAlphabeticallyOrdered(cursor.getInt(orderedColumn) != 0);
                setting.setDefOption(cursor.isNull(defOptionColumn) ? null : cursor.getString(defOptionColumn));
                setting.setDataFormat(cursor.isNull(dataFormatColumn) ? null : cursor.getString(dataFormatColumn));
            } else {
                setting = null;
            }
        } finally {
            // Cursor and query are released in finally, even when reading a column throws, and
            // before the callback runs.
            cursor.close();
            query.c();
        }
        callback.i(setting);
    }
}
