/*
 * Supplies the UPDATE statements Room runs to rewrite a whole ColSetting row (kind 0) or ScanInfo
 * row (any other kind), matched by id. createQuery gives the SQL, and bind fills its eleven
 * placeholders for each entity. The first ten set every column, converting booleans to 1 or 0 and
 * list fields to JSON through JsonStream. The eleventh is the id used in the WHERE clause.
 */
package app.db.dao;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;
import com.jsoniter.output.JsonStream;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SettingAndScanUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
	/**
	 * kind selects both the query and the cast in bind, so it must match the class of the entities
	 * later handed in.
	 */
	public SettingAndScanUpdateAdapter(Object owner, DatabaseClient_Impl database, int kind) {
		super(database);
        this.kind = kind;
        this.owner=owner;
	}

	@Override
	public final String createQuery() {
        switch (kind) {
            case 0:
                // id appears in both SET and WHERE and receives the same value, so a row keeps its
                // id; if no row has that id, nothing changes. OR ABORT turns a constraint failure
                // into an aborted statement and an error.
                return "UPDATE OR ABORT `ColSetting` SET `id` = ?,`slot` = ?,`action` = ?,`name` = ?,`defVal` = ?,`isRequired` = ?,`dropdowns` = ?,`isAlphabeticallyOrdered` = ?,`defOption` = ?,`dataFormat` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `ScanInfo` SET `id` = ?,`barcode` = ?,`isManual` = ?,`scanTime` = ?,`uploadStatus` = ?,`uploadTime` = ?,`locationEnabled` = ?,`latitude` = ?,`longitude` = ?,`colVals` = ? WHERE `id` = ?";
        }
	}

    public final int kind;
    public final Object owner;
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0: {
                final ColSetting entityType = (ColSetting) entity;
                // Positions 1 to 10 mirror the SET list of the kind 0 query in order.
                statement.bindLong(1, entityType.getId());
                statement.bindLong(2, entityType.getSlot());
                statement.bindLong(3, entityType.getAction());
                if (entityType.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entityType.getName());
                }
                if (entityType.getDefVal() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entityType.getDefVal());
                }
                final int _tmp = entityType.isRequired() ? 1 : 0;
                statement.bindLong(6, _tmp);
                // A null JSON result is written as SQL NULL.
                final String _tmp_1 = JsonStream.serialize(entityType.getDropdowns());
                if (_tmp_1 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_1);
                }
                final int _tmp_2 = entityType.isAlphabeticallyOrdered() ? 1 : 0;
                statement.bindLong(8, _tmp_2);
                if (entityType.getDefOption() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entityType.getDefOption());
                }
                if (entityType.getDataFormat() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entityType.getDataFormat());
                }
                // Position 11 is the WHERE id; binding getId() again means the update rewrites the
                // row that already has this id.
                statement.bindLong(11, entityType.getId());
                break;
            }
            default: {
                final ScanInfo entityType = (ScanInfo) entity;
                // Same layout for ScanInfo: ten SET values, then the id for the WHERE clause at
                // position 11.
                statement.bindLong(1, entityType.getId());
                if (entityType.getBarcode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entityType.getBarcode());
                }
                final int _tmp = entityType.getIsManual() ? 1 : 0;
                statement.bindLong(3, _tmp);
                statement.bindLong(4, entityType.getScanTime());
                statement.bindLong(5, entityType.getUploadStatus());
                statement.bindLong(6, entityType.getUploadTime());
                final int _tmp_1 = entityType.getLocationEnabled() ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                if (entityType.getLatitude() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entityType.getLatitude());
                }
                if (entityType.getLongitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entityType.getLongitude());
                }
                final String _tmp_2 = JsonStream.serialize(entityType.getColVals());
                if (_tmp_2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_2);
                }
                // The id again selects which ScanInfo row is rewritten.
                statement.bindLong(11, entityType.getId());
                break;
            }
        }
    }
}
