package app.db.migrations;

import m0.o_2;

import r0.c_2;

public final class EmptyMigration extends o_2 {
    public EmptyMigration(){

    }
    /**
     * The body is empty, so this step changes no table or index.
     */
    @Override
    public final void a(c_2 db) {

    }
}
