/*
 * Room statement adapter that deletes or updates one entity per call, with its SQL and its
 * bindings both chosen by kind. Kinds 1 to 3 delete the matching table's row by id; any other kind
 * updates a SheetInfo. Room compiles createQuery once per adapter and calls bind for each entity,
 * so the two switches must agree on the parameters.
 */
package app.work.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

/**
 * Deletes rows by id: kind 1 ColSetting, 2 ScanInfo, 3 SheetInfo. Kind 4 updates a SheetInfo row
 * in place, every column set from the entity and matched on its id.
 */
public final class DeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public DeleteAdapter(DatabaseClient_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 1:
                return "DELETE FROM `ColSetting` WHERE `id` = ?";
            case 2:
                return "DELETE FROM `ScanInfo` WHERE `id` = ?";
            case 3:
                return "DELETE FROM `SheetInfo` WHERE `id` = ?";
            default:
                // Every kind other than 1 to 3 ends here, so the entity must then be a SheetInfo;
                // OR ABORT makes a constraint conflict fail the statement.
                return "UPDATE OR ABORT `SheetInfo` SET `id` = ?,`sheetType` = ?,`sheetId` = ?,`sheetName` = ?,`sheetNameFormat` = ?,`lastUsed` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 1:
                statement.bindLong(1, ((ColSetting) entity).getId());
                break;
            case 2:
                statement.bindLong(1, ((ScanInfo) entity).getId());
                break;
            case 3:
                statement.bindLong(1, ((SheetInfo) entity).getId());
                break;
            default: {
                SheetInfo sheet = (SheetInfo) entity;
                // The id is bound twice: parameter 1 sets it to its own value and parameter 7
                // selects the row, so the row keeps its id.
                statement.bindLong(1, sheet.getId());
                // The nullable text columns go through InsertAdapter.bindText, which binds NULL
                // when the value is null.
                InsertAdapter.bindText(statement, 2, sheet.getSheetType());
                InsertAdapter.bindText(statement, 3, sheet.getSheetId());
                InsertAdapter.bindText(statement, 4, sheet.getSheetName());
                InsertAdapter.bindText(statement, 5, sheet.getSheetNameFormat());
                statement.bindLong(6, sheet.getLastUsed());
                statement.bindLong(7, sheet.getId());
                break;
            }
        }
    }
}
