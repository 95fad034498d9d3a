/*
 * Reads and writes ColSetting rows through Room, keeping a slot number that orders the settings.
 * The constructor wires insert, update and delete adapters plus two shared prepared statements to
 * one database, and the methods cast these Object fields back to their types. Inserts first look
 * up the highest slot and number the new settings after it. getAllSettings reads the settings back
 * ordered by slot, and replaceSetting deletes a setting and then runs the slot statement with that
 * setting's slot. Each write runs in a transaction that is marked successful only when no
 * exception was thrown.
 */
package app.db.dao;

import android.database.Cursor;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import java.util.ArrayList;

import app.work.db.DeleteAdapter;
import app.work.db.PreparedStatementFactory;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import events.EventQueue;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SettingDao {

  public Object converter;

  public Object database;

  /**
   * All fields are typed Object and cast at each use, so assigning an object of the wrong type
   * only fails when a method runs.
   */
  public Object insertAdapter;

  public Object deleteAdapter;

  public Object updateAdapter;

  public Object updateSlotStatement;

  public Object deleteAllStatement;

  public SettingDao(final DatabaseClient_Impl database) {
    this.converter = new EventQueue(7);
    this.database = database;
    // Kind 0 makes the insert and update adapters bind ColSetting entities.
    this.insertAdapter = new SettingAndScanInsertAdapter(this,database,0);
    this.deleteAdapter = new DeleteAdapter(database,1);
    this.updateAdapter = new SettingAndScanUpdateAdapter(this,database,0);
    this.updateSlotStatement = new PreparedStatementFactory(database,20);
    this.deleteAllStatement = new PreparedStatementFactory(database,21);
  }

  /**
   * If the highest stored slot is 3 and three settings arrive, they get slots 4, 5 and 6 before
   * insertion. With an empty table, IFNULL yields 0, so numbering starts at 1. The passed entities
   * are changed in place, and the returned ids follow array order.
   */
  public static long[] insertSettings(final SettingDao settingDao, final ColSetting[] settings) {
    //	get the latest slot number
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT IFNULL(MAX(slot),0) FROM ColSetting", 0);
    int lastSlot;
    final RoomDatabase _db = (DatabaseClient_Impl) settingDao.database;
    _db.assertNotSuspendingTransaction();
    // The slot lookup is a separate read from the insert below; when called through insertAll,
    // both run inside one outer transaction.
    final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        lastSlot = _tmp;
      } else {
        lastSlot = 0;
      }
    } finally {
      _cursor.close();
      // Releasing in finally returns the acquired query to Room's pool even if reading the cursor
      // throws.
      _statement.release();
    }
    final int firstNewSlot = lastSlot + 1;

    //	Order the new settings after the existing ones
    for (int i = 0; i < settings.length; i++) {
      settings[i].setSlot(firstNewSlot + i);
    }

    _db.assertNotSuspendingTransaction();
    _db.beginTransaction();
    try {
      // An empty settings array still runs the slot query, then inserts nothing and returns an
      // empty array.
      final long[] ids = ((SettingAndScanInsertAdapter) settingDao.insertAdapter).insertAndReturnIdsArray(settings);
      _db.setTransactionSuccessful();
      return ids;
    } finally {
      _db.endTransaction();
    }
  }

  /**
   * Deletes the given setting in one transaction, then runs the shared slot statement in a second
   * one, so the two steps commit separately. The slot is taken from the passed object, not read
   * again from the database.
   */
  public static void replaceSetting(final SettingDao settingDao, final ColSetting setting) {
    final ColSetting[] settings = {setting};
    final RoomDatabase _db = (DatabaseClient_Impl) settingDao.database;
    //	remove the old setting
    _db.assertNotSuspendingTransaction();
    _db.beginTransaction();
    try {
      ((DeleteAdapter) settingDao.deleteAdapter).handleMultiple(settings);
      _db.setTransactionSuccessful();
    } finally {
      _db.endTransaction();
    }
    //	reorder the remaining settings
    final int deletedSlot = setting.getSlot();
    _db.assertNotSuspendingTransaction();
    final SharedSQLiteStatement updateSlot = (PreparedStatementFactory) settingDao.updateSlotStatement;
    // The shared statement must go back through release in the finally below, even if the update
    // throws.
    final SupportSQLiteStatement _stmt = updateSlot.acquire();
    _stmt.bindLong(1, deletedSlot);
    try {
      _db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        _db.setTransactionSuccessful();
      } finally {
        _db.endTransaction();
      }
    } finally {
      updateSlot.release(_stmt);
    }
  }

    /**
     * Returns every ColSetting ordered by slot, mapping columns by name; an empty table gives an
     * empty list.
     */
    public ArrayList<ColSetting> getAllSettings() {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ColSetting ORDER BY slot", 0);
      final RoomDatabase _db = (DatabaseClient_Impl) this.database;
      _db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(_db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
        final int _cursorIndexOfSlot = CursorUtil.getColumnIndex(_cursor, "slot");
        final int _cursorIndexOfAction = CursorUtil.getColumnIndex(_cursor, "action");
        final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
        final int _cursorIndexOfDefVal = CursorUtil.getColumnIndex(_cursor, "defVal");
        final int _cursorIndexOfIsRequired = CursorUtil.getColumnIndex(_cursor, "isRequired");
        final int _cursorIndexOfDropdowns = CursorUtil.getColumnIndex(_cursor, "dropdowns");
        final int _cursorIndexOfIsAlphabeticallyOrdered = CursorUtil.getColumnIndex(_cursor, "isAlphabeticallyOrdered");
        final int _cursorIndexOfDefOption = CursorUtil.getColumnIndex(_cursor, "defOption");
        final int _cursorIndexOfDataFormat = CursorUtil.getColumnIndex(_cursor, "dataFormat");
        final ArrayList<ColSetting> _result = new ArrayList<ColSetting>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ColSetting _item;
          _item = new ColSetting();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item.setId(_tmpId);
          final int _tmpSlot;
          _tmpSlot = _cursor.getInt(_cursorIndexOfSlot);
          _item.setSlot(_tmpSlot);
          final int _tmpAction;
          _tmpAction = _cursor.getInt(_cursorIndexOfAction);
          _item.setAction(_tmpAction);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpDefVal;
          if (_cursor.isNull(_cursorIndexOfDefVal)) {
            _tmpDefVal = null;
          } else {
            _tmpDefVal = _cursor.getString(_cursorIndexOfDefVal);
          }
          _item.setDefVal(_tmpDefVal);
          final boolean _tmpIsRequired;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsRequired);
          // Any nonzero integer reads as true, matching the 1 or 0 written by the adapters.
          _tmpIsRequired = _tmp != 0;
          _item.setRequired(_tmpIsRequired);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfDropdowns)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfDropdowns);
          }
          // The dropdowns text, possibly null, is passed to EventQueue.fromJson before being set.
          _item.setDropdowns(EventQueue.fromJson(_tmp_1));
          final boolean _tmpIsAlphabeticallyOrdered;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsAlphabeticallyOrdered);
          _tmpIsAlphabeticallyOrdered = _tmp_2 != 0;
          _item.setAlphabeticallyOrdered(_tmpIsAlphabeticallyOrdered);
          final String _tmpDefOption;
          if (_cursor.isNull(_cursorIndexOfDefOption)) {
            _tmpDefOption = null;
          } else {
            _tmpDefOption = _cursor.getString(_cursorIndexOfDefOption);
          }
          _item.setDefOption(_tmpDefOption);
          final String _tmpDataFormat;
          if (_cursor.isNull(_cursorIndexOfDataFormat)) {
            _tmpDataFormat = null;
          } else {
            _tmpDataFormat = _cursor.getString(_cursorIndexOfDataFormat);
          }
          _item.setDataFormat(_tmpDataFormat);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }

  /**
   * Wraps insertSettings in an outer transaction, so the slot lookup and the insert commit or roll
   * back together; the inner begin and end calls nest within it.
   */
  public long[] insertAll(final ColSetting... settings) {
    final RoomDatabase _db = (DatabaseClient_Impl) this.database;
    _db.beginTransaction();
    try {
      final long[] insertionResult = insertSettings(this,settings);
      _db.setTransactionSuccessful();
      return insertionResult;
    } finally {
      _db.endTransaction();
    }
  }

    /**
     * Updates all given settings in one transaction: if any update throws, endTransaction runs
     * without success and the whole batch rolls back.
     */
    public void updateAll(final ColSetting... settings) {
      final RoomDatabase _db = (DatabaseClient_Impl) this.database;
      _db.assertNotSuspendingTransaction();
      _db.beginTransaction();
      try {
        ((SettingAndScanUpdateAdapter) this.updateAdapter).handleMultiple(settings);
        _db.setTransactionSuccessful();
      } finally {
        _db.endTransaction();
      }
    }

  /**
   * Leaves every field null, so the DAO methods, which dereference these fields, cannot be used on
   * such an instance.
   */
  public SettingDao() {

  }
}
