/*
 * greenDAO mapping between SleepApp and SLEEP_APPS with no queries of its own: rows are read and
 * written through the inherited AbstractDao methods, in the column order id, name, state.
 */
package com.dalneno.clean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalneno.clean.data.SleepApp;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of the apps to stop when the screen goes off (SLEEP_APPS).
 */
public class SleepAppsDao extends AbstractDao<SleepApp, Long> {
    public static final String TABLENAME = "SLEEP_APPS";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property State = new Property(2, int.class, "state", false, "STATE");
    }

    public SleepAppsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // NAME may be NULL and is not unique; STATE is NOT NULL, so every row carries a state.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SLEEP_APPS\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"NAME\" TEXT, \"STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_APPS\"");
    }

    @Override
    protected SleepApp readEntity(Cursor cursor, int offset) {
        // The name is read at offset + 1 and the state at offset + 2, matching the order of the
        // Properties ordinals.
        return new SleepApp(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getInt(offset + 2));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, SleepApp entity, int offset) {
        // Only the id is refreshed; the name and state keep the entity's values.
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SleepApp entity) {
        // Bindings are cleared first so a null name is stored as NULL; the state is always bound,
        // matching its NOT NULL column.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        stmt.bindLong(3, entity.getState());
    }

    @Override
    protected Long updateKeyAfterInsert(SleepApp entity, long rowId) {
        // The new row id is written into the entity, so later update and delete calls can find it
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(SleepApp entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
