/*
 * Supplies the SQL for one of several shared Room statements, picked by the kind fixed at
 * construction. SharedSQLiteStatement asks for the SQL through createQuery when it compiles the
 * statement, and reuses that compiled statement later.
 */
package app.work.db;

import androidx.room.SharedSQLiteStatement;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

/**
 * The DAOs' shared statements, by kind:
 * 20 closes the slot gap left by a deleted column (bind: its slot),
 * 21 deletes every column setting,
 * 22 deletes scans made before a time (bind: the cutoff in ms),
 * 23 deletes every saved sheet,
 * 24 sets when a sheet was last used (bind: time, sheet id).
 */
public final class PreparedStatementFactory extends SharedSQLiteStatement {
    public final int kind;

    public PreparedStatementFactory(DatabaseClient_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 20:
                // Example: deleting the column in slot 3 of slots 1 to 5 binds 3, and slots 4 and
                // 5 become 3 and 4, so the slots stay contiguous.
                return "UPDATE ColSetting SET slot = slot - 1 WHERE slot > ?";
            case 21:
                return "DELETE FROM ColSetting";
            case 22:
                return "DELETE FROM ScanInfo WHERE scanTime < ?";
            case 23:
                return "DELETE FROM SheetInfo";
            default:
                // Any kind other than 20 to 23 lands here; the first parameter is the time and the
                // second is the sheet id.
                return "UPDATE SheetInfo SET lastUsed = ? WHERE id = ?";
        }
    }
}
