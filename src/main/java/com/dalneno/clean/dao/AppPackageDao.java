/*
 * greenDAO mapping between AppPackage and the APP_PACKAGE table, in the column order id, package
 * name, plus a lookup of a package row by its name.
 */
package com.dalneno.clean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalneno.clean.data.AppPackage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of the known app packages (APP_PACKAGE).
 */
public class AppPackageDao extends AbstractDao<AppPackage, Long> {
    public static final String TABLENAME = "APP_PACKAGE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public AppPackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // PACKAGE_NAME has no UNIQUE constraint, so the same name can appear in more than one row.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"APP_PACKAGE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PACKAGE_NAME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_PACKAGE\"");
    }

    public AppPackage findByPackageName(String packageName) {
        // limit(1) keeps unique() from failing on duplicate names: it returns the first matching
        // row, or null when the name is unknown.
        return queryBuilder().where(Properties.PackageName.eq(packageName)).limit(1).unique();
    }

    @Override
    protected AppPackage readEntity(Cursor cursor, int offset) {
        // Offsets follow the column order, with the id at offset and the name at offset + 1; a
        // NULL id becomes a null Long.
        return new AppPackage(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.getString(offset + 1));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, AppPackage entity, int offset) {
        // A refresh after a load sets only the id; the name has no setter and stays as it was.
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppPackage entity) {
        // Unset fields stay NULL, and a null id lets AUTOINCREMENT pick the row id.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getPackageName() != null) {
            stmt.bindString(2, entity.getPackageName());
        }
    }

    @Override
    protected Long updateKeyAfterInsert(AppPackage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AppPackage entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
