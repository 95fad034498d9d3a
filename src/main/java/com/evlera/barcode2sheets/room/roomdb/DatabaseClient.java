/*
 * Declares the Room database and hands out one instance for the whole process. On its first call,
 * getInstance builds the database from the application context under the file name "master", with
 * an open callback and six migrations, each one version step. DatabaseClient_Impl supplies the
 * abstract DAO getters.
 */
package com.evlera.barcode2sheets.room.roomdb;

import app.db.dao.FontRequestProvider;
import app.db.dao.SettingDao;
import app.db.dao.SpinnerPopup;

import app.db.migrations.EmptyMigration;
import app.db.migrations.ScanInfoMigration;

import androidx.room.Room;

import android.content.Context;

import androidx.room.RoomDatabase;

public abstract class DatabaseClient extends RoomDatabase {

    public abstract SpinnerPopup scanInfoDao();
    public abstract FontRequestProvider sheetInfoDao();

    public abstract SettingDao colSettingDao();

    public static volatile DatabaseClient instance;

    /**
     * Double-checked locking: once the database is built, the volatile field lets the unlocked
     * first read skip the lock. The second check, inside the lock, keeps two threads from each
     * building a database.
     */
    public static DatabaseClient getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseClient.class) {
                if (instance == null) {
                    // Uses the application context so the singleton does not keep the calling
                    // Activity alive.
                    RoomDatabase.Builder<DatabaseClient> builder = Room.databaseBuilder(context.getApplicationContext(),
                                    DatabaseClient.class, "master");
                    builder.addCallback(new EmptyMigration());
                    // Room chains these steps, so a file at version 3 runs 3 to 4, 4 to 5 and so
                    // on through 6 to 7. A gap in the chain makes Room fail the open.
                    builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5
                                    , MIGRATION_5_6, MIGRATION_6_7);
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    // Migrations between consecutive schema versions
    public static final ScanInfoMigration MIGRATION_1_2 = new ScanInfoMigration(1, 2, 0);
    /**
     * Each step goes from version n to n+1, and the third argument rises along with it, from 0 to
     * 5. These static fields are set when the class loads, before any getInstance call reads them.
     */
    public static final ScanInfoMigration MIGRATION_2_3 = new ScanInfoMigration(2, 3, 1);
    public static final ScanInfoMigration MIGRATION_3_4 = new ScanInfoMigration(3, 4, 2);
    public static final ScanInfoMigration MIGRATION_4_5 = new ScanInfoMigration(4, 5, 3);
    public static final ScanInfoMigration MIGRATION_5_6 = new ScanInfoMigration(5, 6, 4);
    public static final ScanInfoMigration MIGRATION_6_7 = new ScanInfoMigration(6, 7, 5);
}
