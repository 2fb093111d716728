/*
 * Records whether each installed package that already has an AppPackage row is a system app,
 * walking the PackageManager list on a background SyncThread. startSync only spawns the thread.
 * The synchronized sync method makes overlapping runs on the same instance take turns.
 */
package com.dalneno.clean.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.dao.AppPackageDao;
import com.dalneno.clean.dao.DaoSession;
import com.dalneno.clean.dao.LocalAppInfoDao;
import com.dalneno.clean.data.AppPackage;
import com.dalneno.clean.database.DatabaseManager;
import com.dalneno.common.clean.util.ListUtils;

import java.util.List;

public class InstalledAppSyncer {

    final synchronized void syncInstalledApps() {

        CleanApplication app = CleanApplication.getInstance();
        PackageManager pm = app.getPackageManager();
        List<PackageInfo> installedApps = pm.getInstalledPackages(0);

        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        LocalAppInfoDao localInfoDao = session.getLocalAppInfoDao();
        AppPackageDao appPackageDao = session.getAppPackageDao();


        if (!ListUtils.isEmpty(installedApps)) {
            for (PackageInfo info : installedApps) {


                // Packages with no AppPackage row are skipped; nothing is inserted into that table
                // here.
                AppPackage entry = appPackageDao.findByPackageName(info.packageName);
                if (entry != null) {
                    // The masked value is FLAG_SYSTEM for system apps and 0 otherwise.
                    localInfoDao.getOrInsertId(entry.getId(), info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
                }


            }
        }


    }

    public void startSync() {
        new SyncThread(this).start();

    }

}
