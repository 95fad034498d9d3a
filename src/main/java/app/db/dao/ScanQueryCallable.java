/*
 * Runs a prepared Room query against the database held in dao.dialog and turns the cursor into a
 * result whose shape depends on kind. Kinds 0 and 1 give an ArrayList of ScanInfo, built by
 * reading each named column row by row. Any other kind gives the first column of the first row as
 * an Integer or null. Each call() opens and closes only its own cursor, so the same statement can
 * be run again. The statement goes back to Room's pool only in finalize.
 */
package app.db.dao;

import android.database.Cursor;

import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import events.EventQueue;

/**
 * Implements the raw Callable, so call() returns Object and callers must cast to the List or
 * Integer that matches the kind they passed in.
 */
public final class ScanQueryCallable implements Callable {
  /**
   * Selects the result mapping in call(); kinds 0 and 1 share one branch and every other value
   * takes the integer branch.
   */
  public final int kind;

  public final SpinnerPopup dao;

  public final RoomSQLiteQuery statement;

  public ScanQueryCallable(final SpinnerPopup dao, final RoomSQLiteQuery statement, final int kind) {
    this.kind = kind;
    this.dao = dao;
    this.statement = statement;
  }

  /**
   * Releasing here rather than in call() keeps the statement and its bindings usable for every
   * call() on this object; once released, the statement should not be run again.
   */
  @Override
  public final void finalize() {
    statement.release();
  }

  @Override
      public final Object call() {
        switch (kind) {
          case 0:
          case 1: {
            // Kinds 0 and 1 read full ScanInfo rows.
            final Cursor _cursor = DBUtil.query((DatabaseClient_Impl) this.dao.dialog, statement, false, null);
            try {
              // Columns are located by name, so the select order of the query does not matter; the
              // indexes are resolved once, before the row loop.
              final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
              final int _cursorIndexOfBarcode = CursorUtil.getColumnIndex(_cursor, "barcode");
              final int _cursorIndexOfIsManual = CursorUtil.getColumnIndex(_cursor, "isManual");
              final int _cursorIndexOfScanTime = CursorUtil.getColumnIndex(_cursor, "scanTime");
              final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndex(_cursor, "uploadStatus");
              final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndex(_cursor, "uploadTime");
              final int _cursorIndexOfLocationEnabled = CursorUtil.getColumnIndex(_cursor, "locationEnabled");
              final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
              final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
              final int _cursorIndexOfColVals = CursorUtil.getColumnIndex(_cursor, "colVals");
              // Capacity comes from the row count; an empty result yields an empty list, never
              // null.
              final ArrayList<ScanInfo> _result = new ArrayList<ScanInfo>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final ScanInfo _item;
                _item = new ScanInfo();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpBarcode;
                // Nullable text columns are tested with isNull first, so a SQL NULL becomes a Java
                // null.
                if (_cursor.isNull(_cursorIndexOfBarcode)) {
                  _tmpBarcode = null;
                } else {
                  _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
                }
                _item.setBarcode(_tmpBarcode);
                final boolean _tmpIsManual;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsManual);
                // SQLite has no boolean type, so any nonzero integer reads as true: 2 gives true
                // and 0 gives false.
                _tmpIsManual = _tmp != 0;
                _item.setIsManual(_tmpIsManual);
                final long _tmpScanTime;
                _tmpScanTime = _cursor.getLong(_cursorIndexOfScanTime);
                _item.setScanTime(_tmpScanTime);
                final int _tmpUploadStatus;
                _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
                _item.setUploadStatus(_tmpUploadStatus);
                final long _tmpUploadTime;
                _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
                _item.setUploadTime(_tmpUploadTime);
                final boolean _tmpLocationEnabled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLocationEnabled);
                _tmpLocationEnabled = _tmp_1 != 0;
                _item.setLocationEnabled(_tmpLocationEnabled);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                  _tmpLatitude = null;
                } else {
                  _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                  _tmpLongitude = null;
                } else {
                  _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfColVals)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfColVals);
                }
                // colVals is stored as text and passed, possibly null, to EventQueue.fromJson
                // before being set on the item.
                _item.setColVals(EventQueue.fromJson(_tmp_2));
                _result.add(_item);
              }
              return _result;
            } finally {
              // Closing in finally frees the cursor even if a column read or conversion throws.
              _cursor.close();
            }
          }
          default: {
            // Other kinds read a single nullable integer.
            final Cursor _cursor = DBUtil.query((DatabaseClient_Impl) this.dao.dialog, statement, false, null);
            try {
              final Integer _result;
              // Only column 0 of the first row is read. No rows, or a NULL in that column, both
              // give null; a row holding 7 gives Integer 7.
              if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                _result = Integer.valueOf(_cursor.getInt(0));
              } else {
                _result = null;
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }
        }
      }
}
