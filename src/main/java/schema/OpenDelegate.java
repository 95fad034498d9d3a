/*
 * Room's open delegate for version 7 of the database. It creates or drops the ScanInfo, SheetInfo
 * and ColSetting tables with their indexes, forwards open events to the generated database class,
 * and clears FTS triggers before migrating. After creation or migration, onValidateSchema compares
 * each table on disk with the expected columns and single index, and returns the first mismatch so
 * Room can fail the open with both schemas shown.
 */
package schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates and checks schema 7 of the database: the three tables as the entities and the
 * migrations in DatabaseClient define them.
 */
public final class OpenDelegate extends RoomOpenHelper.Delegate {
    public final DatabaseClient_Impl database;

    public OpenDelegate(DatabaseClient_Impl database) {
        // 7 is the version Room compares with the database's stored version to decide whether to
        // create or migrate.
        super(7);
        this.database = database;
    }

    /**
     * Runs for a new database; IF NOT EXISTS keeps a repeated run from failing.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ScanInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `barcode` TEXT, `isManual` INTEGER NOT NULL, `scanTime` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `locationEnabled` INTEGER NOT NULL, `latitude` TEXT, `longitude` TEXT, `colVals` TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScanInfo_scanTime_uploadStatus` ON `ScanInfo` (`scanTime`, `uploadStatus`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SheetInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sheetType` TEXT, `sheetId` TEXT, `sheetName` TEXT, `lastUsed` INTEGER NOT NULL, `sheetNameFormat` TEXT)");
        // The unique index rejects two sheets that share all four fields, though under SQLite
        // rules a NULL in any of them never collides.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SheetInfo_sheetType_sheetId_sheetName_sheetNameFormat` ON `SheetInfo` (`sheetType`, `sheetId`, `sheetName`, `sheetNameFormat`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ColSetting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `slot` INTEGER NOT NULL, `action` INTEGER NOT NULL, `name` TEXT, `defVal` TEXT, `isRequired` INTEGER NOT NULL, `dropdowns` TEXT, `isAlphabeticallyOrdered` INTEGER NOT NULL, `defOption` TEXT, `dataFormat` TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColSetting_slot` ON `ColSetting` (`slot`)");
    }

    /**
     * Dropping a table also drops its indexes in SQLite, so the indexes need no separate
     * statements.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ScanInfo`");
        db.execSQL("DROP TABLE IF EXISTS `SheetInfo`");
        db.execSQL("DROP TABLE IF EXISTS `ColSetting`");
    }

    /**
     * RoomOpenHelper itself runs the builder's callbacks after this; the tables are already made.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The opened database is handed to the generated database class.
        database.onDatabaseOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // FTS sync triggers are cleared before migrations run; none of these three tables is FTS.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The expected columns are built per table and compared with what TableInfo.read finds on
        // disk.
        HashMap<String, TableInfo.Column> scan = new HashMap<>();
        addInteger(scan, "id", 1);
        addText(scan, "barcode");
        addInteger(scan, "isManual", 0);
        addInteger(scan, "scanTime", 0);
        addInteger(scan, "uploadStatus", 0);
        addInteger(scan, "uploadTime", 0);
        addInteger(scan, "locationEnabled", 0);
        addText(scan, "latitude");
        addText(scan, "longitude");
        addText(scan, "colVals");
        // Tables are checked in order, and the first mismatch is returned, so later tables are not
        // read.
        RoomOpenHelper.ValidationResult result = check(db, "ScanInfo", scan,
                new TableInfo.Index("index_ScanInfo_scanTime_uploadStatus", false,
                        Arrays.asList("scanTime", "uploadStatus"), Arrays.asList("ASC", "ASC")));
        if (!result.isValid) {
            return result;
        }
        HashMap<String, TableInfo.Column> sheet = new HashMap<>();
        addInteger(sheet, "id", 1);
        addText(sheet, "sheetType");
        addText(sheet, "sheetId");
        addText(sheet, "sheetName");
        addInteger(sheet, "lastUsed", 0);
        addText(sheet, "sheetNameFormat");
        result = check(db, "SheetInfo", sheet,
                new TableInfo.Index("index_SheetInfo_sheetType_sheetId_sheetName_sheetNameFormat", true,
                        Arrays.asList("sheetType", "sheetId", "sheetName", "sheetNameFormat"),
                        Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        if (!result.isValid) {
            return result;
        }
        HashMap<String, TableInfo.Column> setting = new HashMap<>();
        addInteger(setting, "id", 1);
        addInteger(setting, "slot", 0);
        addInteger(setting, "action", 0);
        addText(setting, "name");
        addText(setting, "defVal");
        addInteger(setting, "isRequired", 0);
        addText(setting, "dropdowns");
        addInteger(setting, "isAlphabeticallyOrdered", 0);
        addText(setting, "defOption");
        addText(setting, "dataFormat");
        return check(db, "ColSetting", setting,
                new TableInfo.Index("index_ColSetting_slot", false, Arrays.asList("slot"), Arrays.asList("ASC")));
    }

    /** An INTEGER NOT NULL column; primaryKeyPosition 1 marks the id. */
    private static void addInteger(HashMap<String, TableInfo.Column> columns, String name, int primaryKeyPosition) {
        // Every INTEGER column is NOT NULL and every TEXT column is nullable, matching
        // createAllTables.
        columns.put(name, new TableInfo.Column(name, "INTEGER", true, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY));
    }

    private static void addText(HashMap<String, TableInfo.Column> columns, String name) {
        columns.put(name, new TableInfo.Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    }

    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, String table,
            HashMap<String, TableInfo.Column> columns, TableInfo.Index index) {
        // Each table expects exactly one index and an empty foreign-key set.
        HashSet<TableInfo.Index> indices = new HashSet<>(List.of(index));
        TableInfo expected = new TableInfo(table, columns, new HashSet<>(), indices);
        TableInfo found = TableInfo.read(db, table);
        // TableInfo equality compares columns, foreign keys and indices, so an extra column, a
        // changed type, nullability or index fails here.
        if (!expected.equals(found)) {
            // The message shows the table name and then the expected and found schemas, for Room
            // to report as a migration error.
            return new RoomOpenHelper.ValidationResult(false, table + "(" + table + ").\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
