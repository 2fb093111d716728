/*
 * Carries the context of one package-stats request across the asynchronous binder callback. The
 * scanner, the ScanTask, the package name and the request code are captured at construction. When
 * the stats arrive, all of them are passed, together with the PackageStats and the success flag,
 * to JunkScanner.onPackageStats.
 */
package com.dalneno.clean.function.module.junk.callback;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.dalneno.clean.function.task.ScanTask;

/**
 * Description: 获取包信息结果回调
 */
class JunkStatsObserver extends IPackageStatsObserver.Stub {
    final JunkScanner owner;
    final ScanTask callback;
    final String packageName;
    final int requestCode;

    JunkStatsObserver(JunkScanner scanner, ScanTask task, String pkgName, int reqCode) {
        owner = scanner;
        callback = task;
        packageName = pkgName;
        requestCode = reqCode;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        owner.onPackageStats(callback, packageName, pStats, succeeded, requestCode);
    }
}
