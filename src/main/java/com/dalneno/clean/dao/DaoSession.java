/*
 * Builds the four greenDAO DAOs of one session from shared per-DAO configurations and registers
 * each under its entity class, so the typed getters and the session's generic entity calls reach
 * the same DAO objects. Each configuration is cloned before use, giving this session its own
 * identity scope while the shared map stays untouched.
 */
package com.dalneno.clean.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dalneno.clean.data.AppPackage;
import com.dalneno.clean.data.AppFile;
import com.dalneno.clean.data.SleepApp;
import com.dalneno.clean.data.LocalAppInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @description 通过多个实体 创建 Dao ，管理所有的Dao对象   操作实体类 的Dao 对象
 */

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appPackageConfig;
    private final DaoConfig appFilesConfig;
    private final DaoConfig localAppInfoConfig;
    private final DaoConfig sleepAppsConfig;

    private final AppPackageDao appPackageDao;
    private final AppFilesDao appFilesDao;
    private final LocalAppInfoDao localAppInfoDao;
    private final SleepAppsDao sleepAppsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the four DAO classes, or get returns null and the
        // clone call throws. With IdentityScopeType.Session, entities loaded by key in this
        // session are cached and returned as the same object; None turns that caching off.
        appPackageConfig = daoConfigMap.get(AppPackageDao.class).clone();
        appPackageConfig.initIdentityScope(type);

        appFilesConfig = daoConfigMap.get(AppFilesDao.class).clone();
        appFilesConfig.initIdentityScope(type);

        localAppInfoConfig = daoConfigMap.get(LocalAppInfoDao.class).clone();
        localAppInfoConfig.initIdentityScope(type);

        sleepAppsConfig = daoConfigMap.get(SleepAppsDao.class).clone();
        sleepAppsConfig.initIdentityScope(type);

        // DAOs are built only after their configurations have identity scopes, and each receives
        // this session as its owner.
        appPackageDao = new AppPackageDao(appPackageConfig, this);
        appFilesDao = new AppFilesDao(appFilesConfig, this);
        localAppInfoDao = new LocalAppInfoDao(localAppInfoConfig, this);
        sleepAppsDao = new SleepAppsDao(sleepAppsConfig, this);

        // Entity classes are bound to DAOs exactly as listed; generic session calls for a
        // AppPackage, for example, go to appPackageDao.
        registerDao(AppPackage.class, appPackageDao);
        registerDao(AppFile.class, appFilesDao);
        registerDao(LocalAppInfo.class, localAppInfoDao);
        registerDao(SleepApp.class, sleepAppsDao);
    }

    public AppPackageDao getAppPackageDao() {
        return appPackageDao;
    }

    public AppFilesDao getAppFilesDao() {
        return appFilesDao;
    }

    public LocalAppInfoDao getLocalAppInfoDao() {
        return localAppInfoDao;
    }

    public SleepAppsDao getSleepAppsDao() {
        return sleepAppsDao;
    }
}
