/*
 * Lazily creates one process-wide holder that places the bundled database, opens it and builds a
 * greenDAO session that callers share through getDaoSession. All of this runs in the constructor,
 * so the first getInstance call does the file copy and database open on the calling thread.
 */
package com.dalneno.clean.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.dao.AppDaoMaster;
import com.dalneno.clean.dao.AppDatabaseHelper;
import com.dalneno.clean.dao.DaoSession;

public class DatabaseManager {

    private static DatabaseManager instance;
    private DaoSession daoSession;
    private AppDaoMaster daoMaster;
    private SQLiteDatabase database;
    private Context context;

    private DatabaseManager(Context context) {
        this.context = context;
        initDatabase();
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(CleanApplication.getInstance());
        }
        return instance;
    }

    private void initDatabase() {
        // get database name
        // The preloaded database goes in place before the first open.
        new DatabaseCopier().copyRawDatabase(context);
        // This must match the name DatabaseCopier writes, "localDB1.db", so the helper opens the
        // copied file.
        String dbName = DatabaseCopier.versionedName("localDB.db", 1);
        AppDatabaseHelper helper = new AppDatabaseHelper(context, dbName, null);
        database = helper.getWritableDatabase();
        daoMaster = new AppDaoMaster(database);//通过 SQLiteDatabase  创建 AppDaoMaster
        daoSession = daoMaster.createSession(); //通过 DaoMaster 创建 DaoSession
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
