/*
 * greenDAO master for the four-table database. The static methods create or drop every table in a
 * fixed order, and the constructor registers each DAO class so its config lands in daoConfigMap.
 * Every new session is built from that map, and newSession() and createSession() both give a
 * session-scoped identity cache.
 */
package com.dalneno.clean.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The database's schema (version 1) and the four DAOs; createSession opens a DaoSession on them.
 */
public class AppDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AppPackageDao.createTable(db, ifNotExists);
        AppFilesDao.createTable(db, ifNotExists);
        LocalAppInfoDao.createTable(db, ifNotExists);
        SleepAppsDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AppPackageDao.dropTable(db, ifExists);
        AppFilesDao.dropTable(db, ifExists);
        LocalAppInfoDao.dropTable(db, ifExists);
        SleepAppsDao.dropTable(db, ifExists);
    }

    public AppDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // The tables and the DAO registrations list the same four classes; a new table needs its
        // entry in createAllTables, in dropAllTables and here.
        registerDaoClass(AppPackageDao.class);
        registerDaoClass(AppFilesDao.class);
        registerDaoClass(LocalAppInfoDao.class);
        registerDaoClass(SleepAppsDao.class);
    }

    public DaoSession createSession() {
        // Session scope: within one session, loading the same key again returns the cached object.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession() {
        return createSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
