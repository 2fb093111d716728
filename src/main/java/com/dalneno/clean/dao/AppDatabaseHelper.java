/*
 * SQLiteOpenHelper whose version is the DAO schema version, so raising SCHEMA_VERSION makes the
 * next open run onUpgrade.
 */
package com.dalneno.clean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, creating its tables when they are missing; an upgrade rebuilds them.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, AppDaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppDaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every table and recreates it empty, so all stored rows are lost.
        AppDaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
