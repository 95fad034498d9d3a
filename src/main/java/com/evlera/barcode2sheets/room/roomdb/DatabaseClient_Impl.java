/*
 * The concrete Room database behind DatabaseClient. It tells Room which three tables to watch and
 * clear, and builds the SQLite open helper with OpenDelegate and two hashes. It creates each DAO
 * lazily, once per database object, passing this object to the DAO's constructor. Change tracking
 * starts in onDatabaseOpened, which the existing comment says OpenDelegate calls on each open.
 */
package com.evlera.barcode2sheets.room.roomdb;

import schema.OpenDelegate;

import androidx.room.RoomOpenHelper;

import app.db.dao.FontRequestProvider;
import app.db.dao.SettingDao;
import app.db.dao.SpinnerPopup;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DatabaseClient_Impl extends DatabaseClient {

  public volatile SpinnerPopup scanInfoDao;
  public volatile FontRequestProvider sheetInfoDao;
  public volatile SettingDao colSettingDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so only ScanInfo, SheetInfo and ColSetting are watched.
    // A LiveData query over any other table would not refresh.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ScanInfo","SheetInfo","ColSetting");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper checks these two hashes against the ones stored in the database file when it
    // opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenDelegate(this),
        "6d73ef362fbf1fcd4520532b1372086a", "c5b0c26e281a271de1878d6496ef2ce1");
    final Context context = config.context;
    // The two false flags keep the file out of the no-backup directory and do not allow data loss
    // during recovery.
    SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(context, config.name, _openCallback, false, false);
    return config.sqliteOpenHelperFactory.create(configuration);
  }

  @Override
  public final List getAutoMigrations(Map autoMigrationSpecs) {
    // No auto-migrations, so every upgrade runs through the manual steps registered in
    // DatabaseClient.
    final List<Object> _autoMigrations = new ArrayList<Object>();
    return _autoMigrations;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet<Object> _autoMigrationSpecsSet = new HashSet<Object>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map getRequiredTypeConverters() {
    // Each DAO maps to an empty list, so none of them needs a type converter.
    final HashMap<Class<?>, List> _typeConvertersMap = new HashMap<Class<?>, List>();
    _typeConvertersMap.put(SpinnerPopup.class, Collections.EMPTY_LIST);
    _typeConvertersMap.put(FontRequestProvider.class, Collections.EMPTY_LIST);
    _typeConvertersMap.put(SettingDao.class, Collections.EMPTY_LIST);
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // false tells Room there are no foreign keys to handle while it empties all three tables.
    performClear(false, "ScanInfo", "SheetInfo", "ColSetting");
  }

  /**
   * Called by OpenDelegate each time the database opens: keeps it and starts change tracking on it,
   * which the LiveData queries need.
   */
  public final void onDatabaseOpened(SupportSQLiteDatabase db) {
    // Stores the handle that later queries run through.
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }

  @Override
  public final SpinnerPopup scanInfoDao() {
    // Lazy creation with a double check: the volatile read skips the lock after the first call,
    // and the check under the lock ensures one SpinnerPopup per database. The other two DAO
    // getters follow the same pattern.
    if (scanInfoDao != null) {
      return scanInfoDao;
    } else {
      synchronized(this) {
        if(scanInfoDao == null) {
          scanInfoDao = new SpinnerPopup(this);
        }
        return scanInfoDao;
      }
    }
  }

  @Override
  public final FontRequestProvider sheetInfoDao() {
    if (sheetInfoDao != null) {
      return sheetInfoDao;
    } else {
      synchronized(this) {
        if(sheetInfoDao == null) {
          sheetInfoDao = new FontRequestProvider(this);
        }
        return sheetInfoDao;
      }
    }
  }

  @Override
  public final SettingDao colSettingDao() {
    if (colSettingDao != null) {
      return colSettingDao;
    } else {
      synchronized(this) {
        if(colSettingDao == null) {
          colSettingDao = new SettingDao(this);
        }
        return colSettingDao;
      }
    }
  }
}
