/*
 * greenDAO mapping between LocalAppInfo and LOCAL_APP_INFO, in the column order id, package id,
 * system flag, plus three helpers that find, insert, update or delete a row by its package id.
 * PACKAGE_ID is UNIQUE, so each package has at most one row. getOrInsertId and updateState do
 * their lookup and write in one synchronized call on this DAO.
 */
package com.dalneno.clean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalneno.clean.data.LocalAppInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of the known apps installed here (LOCAL_APP_INFO), keyed in use by their package id.
 */
public class LocalAppInfoDao extends AbstractDao<LocalAppInfo, Long> {
    public static final String TABLENAME = "LOCAL_APP_INFO";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PackageId = new Property(1, Long.class, "packageId", false, "PACKAGE_ID");
        public static final Property SystemFlag = new Property(2, int.class, "systemFlag", false, "SYSTEM_FLAG");
    }

    public LocalAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // SYSTEM_FLAG is NOT NULL, which is why bindValues always binds it, and the UNIQUE
        // constraint rejects a second row with the same PACKAGE_ID.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LOCAL_APP_INFO\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PACKAGE_ID\" INTEGER UNIQUE, \"SYSTEM_FLAG\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_APP_INFO\"");
    }

    /** The row id of the package, inserting a row with the flag when there is none. */
    public synchronized Long getOrInsertId(Long packageId, int systemFlag) {
        LocalAppInfo record = queryBuilder().where(Properties.PackageId.eq(packageId)).limit(1).unique();
        // Returns the row's _id, not the package id, and an existing row keeps its old flag even
        // when systemFlag differs. Example: the first call for package 7 inserts a row and returns
        // its new id; a second call returns that same id.
        return record != null ? record.getId() : Long.valueOf(insert(new LocalAppInfo(null, packageId, systemFlag)));
    }

    /** Records the package as installed, with the flag. */
    public synchronized void updateState(Long packageId, int systemFlag) {
        LocalAppInfo record = queryBuilder().where(Properties.PackageId.eq(packageId)).limit(1).unique();
        // Inserts when the package has no row; otherwise changes only the flag of the existing
        // row.
        if (record == null) {
            insert(new LocalAppInfo(null, packageId, systemFlag));
        } else {
            record.setSystemFlag(systemFlag);
            update(record);
        }
    }

    /** Records the package as no longer installed. */
    public void deleteById(Long packageId) {
        // Not synchronized like the two methods above; it deletes every row with this package id
        // in one transaction and does nothing when there is none.
        deleteInTx(queryBuilder().where(Properties.PackageId.eq(packageId)).list());
    }

    @Override
    protected LocalAppInfo readEntity(Cursor cursor, int offset) {
        return new LocalAppInfo(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), cursor.getInt(offset + 2));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, LocalAppInfo entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalAppInfo entity) {
        stmt.clearBindings();
        // A null id is left unbound so that AUTOINCREMENT assigns one; the flag is a primitive and
        // is always bound.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getPackageId() != null) {
            stmt.bindLong(2, entity.getPackageId());
        }
        stmt.bindLong(3, entity.getSystemFlag());
    }

    @Override
    protected Long updateKeyAfterInsert(LocalAppInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(LocalAppInfo entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
