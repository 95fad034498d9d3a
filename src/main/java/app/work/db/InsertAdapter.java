/*
 * Room insertion adapter for SheetInfo: createQuery gives the statement that Room compiles once,
 * and bind fills its six parameters from each sheet. INSERT OR REPLACE deletes any row that
 * clashes on a unique constraint and then inserts the new one.
 */
package app.work.db;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

/**
 * Inserts SheetInfo rows (kind 7, the sheet DAO's). An id of 0 lets the database pick one. A sheet
 * saved again with the same type, id, name and name format replaces the stored row instead of
 * failing on the unique index.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    public InsertAdapter(DatabaseClient_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns id 0 into NULL: a new sheet with id 0 gets a fresh id, while any
        // other id is kept and replaces the stored row that has it.
        return "INSERT OR REPLACE INTO `SheetInfo` (`id`,`sheetType`,`sheetId`,`sheetName`,`sheetNameFormat`,`lastUsed`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        SheetInfo sheet = (SheetInfo) entity;
        statement.bindLong(1, sheet.getId());
        bindText(statement, 2, sheet.getSheetType());
        bindText(statement, 3, sheet.getSheetId());
        bindText(statement, 4, sheet.getSheetName());
        bindText(statement, 5, sheet.getSheetNameFormat());
        statement.bindLong(6, sheet.getLastUsed());
    }

    /** Binds the text, or NULL when it is null. */
    public static void bindText(SupportSQLiteStatement statement, int index, String value) {
        // bindString does not accept null, so a null text is bound as NULL instead.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
