/*
 * Applies one schema change to a Room database per instance, chosen by the step field rather than
 * by the version pair given to the Migration base class. Steps 0 and 1 add location fields and
 * three column-value fields to ScanInfo, and step 2 widens the SheetInfo unique index with a name
 * format. Step 3 folds the three column values into one JSON colVals column by rebuilding
 * ScanInfo, then creates ColSetting. Step 4 adds defOption to ColSetting, and any other step adds
 * dataFormat. Step 3 reads colVal1 to colVal3, so it needs the columns that step 1 adds.
 */
package app.db.migrations;

import android.database.Cursor;

import com.jsoniter.output.JsonStream;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ScanInfoMigration extends Migration {
    /**
     * Selects which branch of migrate runs, independent of the start and end versions.
     */
    public final int step;

    public ScanInfoMigration(int startMigrationVersion, int endMigrationVersion, int step){
        super(startMigrationVersion, endMigrationVersion);
        this.step = step;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        switch (step){
            case 4:
                db.execSQL("ALTER TABLE ColSetting ADD COLUMN `defOption` TEXT");
                break;
            // Reached for any step outside 0 to 4, e.g. 5, even though it sits above case 3 in the
            // source.
            default:
                db.execSQL("ALTER TABLE ColSetting ADD COLUMN `dataFormat` TEXT");
                break;
            case 3:
                // Pack the three column values into one JSON array before rebuilding the table
                Cursor cursor = db.query("SELECT id, colVal1, colVal2, colVal3 FROM ScanInfo");
                while(cursor.moveToNext()){
                    long id = cursor.getLong(0);
                    // Values a, null and c become the JSON array ["a",null,"c"]. It is stored in
                    // colVal1, which the copy below maps onto colVals.
                    String colVals = JsonStream.serialize(new String[] {cursor.getString(1), cursor.getString(2), cursor.getString(3)});
                    db.execSQL("UPDATE ScanInfo SET colVal1 = ? WHERE id = ?", new Object[]{colVals, id});
                }
                cursor.close();

                // The table is rebuilt by create, copy, drop and rename so that colVal1 to colVal3
                // leave the schema. Only colVal1, now holding the JSON, is carried over.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ScanInfoBackup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `barcode` TEXT, `isManual` INTEGER NOT NULL, `scanTime` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `uploadTime` INTEGER NOT NULL, `locationEnabled` INTEGER NOT NULL, `latitude` TEXT, `longitude` TEXT, `colVals` TEXT)");
                // Copying id explicitly keeps every row's key unchanged.
                db.execSQL("INSERT INTO ScanInfoBackup (id, barcode, isManual, scanTime, uploadStatus, uploadTime, locationEnabled, latitude, longitude, colVals) SELECT id, barcode, isManual, scanTime, uploadStatus, uploadTime, locationEnabled, latitude, longitude, colVal1 FROM ScanInfo ORDER BY id");
                db.execSQL("DROP TABLE ScanInfo");
                db.execSQL("ALTER TABLE ScanInfoBackup RENAME TO ScanInfo");
                // The old index went away with the dropped table, so it is recreated on the
                // renamed one.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ScanInfo_scanTime_uploadStatus` ON `ScanInfo` (`scanTime`, `uploadStatus`)");
                // ColSetting is created here, and step 4 and the default branch later add columns
                // to it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ColSetting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `slot` INTEGER NOT NULL, `action` INTEGER NOT NULL, `name` TEXT, `defVal` TEXT, `isRequired` INTEGER NOT NULL, `dropdowns` TEXT, `isAlphabeticallyOrdered` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ColSetting_slot` ON `ColSetting` (`slot`)");
                break;
            case 2:
                // Existing rows receive 'normal' as their format.
                db.execSQL("ALTER TABLE SheetInfo ADD COLUMN 'sheetNameFormat' TEXT default 'normal'");
                // With the format added to the unique key, rows may share type, id and name when
                // their formats differ.
                db.execSQL("DROP INDEX IF EXISTS index_SheetInfo_sheetType_sheetId_sheetName");
                db.execSQL("CREATE UNIQUE INDEX index_SheetInfo_sheetType_sheetId_sheetName_sheetNameFormat ON SheetInfo (sheetType, sheetId, sheetName, sheetNameFormat)");
                break;
            case 1:
                db.execSQL("ALTER TABLE ScanInfo ADD COLUMN 'colVal1' TEXT");
                db.execSQL("ALTER TABLE ScanInfo ADD COLUMN 'colVal2' TEXT");
                db.execSQL("ALTER TABLE ScanInfo ADD COLUMN 'colVal3' TEXT");
                break;
            case 0:
                // SQLite needs the DEFAULT on a NOT NULL column added by ALTER TABLE, so existing
                // rows get 0.
                db.execSQL("ALTER TABLE ScanInfo ADD COLUMN 'locationEnabled' INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE ScanInfo ADD COLUMN 'latitude' TEXT");
                db.execSQL("ALTER TABLE ScanInfo ADD COLUMN 'longitude' TEXT");
                break;
        }
    }
}
