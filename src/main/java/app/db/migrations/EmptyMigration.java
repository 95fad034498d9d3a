/*
 * Provides a Room database callback whose constructor and onCreate hook both do nothing.
 */
package app.db.migrations;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class EmptyMigration extends RoomDatabase.Callback {
    public EmptyMigration(){

    }
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {

    }
}
