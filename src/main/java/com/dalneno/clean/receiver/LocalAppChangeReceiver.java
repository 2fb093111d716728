/*
 * Keeps the local app database in step with package installs and removals. The package name from
 * the broadcast's data URI is looked up in the app package table. When a row exists, its id is
 * used to reset the state in the local app info table on install, or to delete that entry on
 * removal. Packages with no matching row are ignored.
 */
package com.dalneno.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalneno.clean.data.AppPackage;
import com.dalneno.clean.database.DatabaseManager;

public class LocalAppChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 监听软件的安装与卸载
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// For a package: data URI, getSchemeSpecificPart is the bare package name.
			onPackageAdded(intent.getData().getSchemeSpecificPart());
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			onPackageRemoved(intent.getData().getSchemeSpecificPart());
		}
	}

	private void onPackageAdded(String packageName) {
		AppPackage cleanEntry = findAppInfo(packageName);
		if (cleanEntry != null) {
			DatabaseManager databaseManager = DatabaseManager.getInstance();
			databaseManager.getDaoSession().getLocalAppInfoDao().updateState(cleanEntry.getId(), 0);
		}
	}

	private void onPackageRemoved(String packageName) {
		AppPackage appInfoEntry = findAppInfo(packageName);
		if (appInfoEntry != null) {
			DatabaseManager databaseManager = DatabaseManager.getInstance();
			databaseManager.getDaoSession().getLocalAppInfoDao().deleteById(appInfoEntry.getId());
		}
	}

	private AppPackage findAppInfo(String packageName) {
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		return databaseManager.getDaoSession().getAppPackageDao().findByPackageName(packageName);
	}
}
