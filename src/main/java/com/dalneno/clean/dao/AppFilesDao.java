/*
 * greenDAO mapping between AppFile and the APP_FILES table. The column positions in Properties,
 * the cursor offsets in readEntity and the bind indexes in bindValues must all follow the same
 * order: id, package id, title. Two queries find rows by package ids or by a top-level folder
 * name.
 */
package com.dalneno.clean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalneno.clean.data.AppFile;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of the app folders (APP_FILES).
 */
public class AppFilesDao extends AbstractDao<AppFile, Long> {
    public static final String TABLENAME = "APP_FILES";

    public static class Properties {
        /**
         * The ordinal and the column name tie this property to position 0 of the table, which
         * readKey reads at offset.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PackageId = new Property(1, Long.class, "packageId", false, "PACKAGE_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
    }

    public AppFilesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // _id is AUTOINCREMENT, so an entity inserted with a null id gets a new row id, which
        // updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"APP_FILES\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"PACKAGE_ID\" INTEGER, \"TITLE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_FILES\"");
    }

    /** The folders of the given packages. */
    public List<AppFile> findByPackageIds(List<Long> packageIds) {
        return queryBuilder().where(Properties.PackageId.in(packageIds)).list();
    }

    /** The records of a top-level folder: the folder itself or a folder inside it. */
    public List<AppFile> findByFilePath(String dirName) {
        // Example: dirName "DCIM" matches "DCIM" and "DCIM/Camera" but not "DCIMx", because the
        // pattern needs the slash.
        return queryBuilder().whereOr(Properties.Title.eq(dirName), Properties.Title.like(dirName + "/%")).list();
    }

    @Override
    protected AppFile readEntity(Cursor cursor, int offset) {
        return new AppFile(readKey(cursor, offset),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), cursor.getString(offset + 2));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, AppFile entity, int offset) {
        // Only the id is refreshed; the package id and title keep the entity's current values.
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppFile entity) {
        // Bindings are cleared first, so a null field stays unbound and is stored as NULL rather
        // than a value left over from an earlier entity.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getPackageId() != null) {
            stmt.bindLong(2, entity.getPackageId());
        }
        if (entity.getTitle() != null) {
            stmt.bindString(3, entity.getTitle());
        }
    }

    @Override
    protected Long updateKeyAfterInsert(AppFile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(AppFile entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
