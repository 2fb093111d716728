/*
 * Captures the installed-application list once, at construction, and answers lookups by exact
 * process name with a linear scan.
 */
package com.dalneno.clean.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstalledAppFinder {
    private List<ApplicationInfo> installedApps;

    public InstalledAppFinder(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also includes apps removed with their data kept. Later installs
        // are not seen until a new finder is made.
        installedApps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    public ApplicationInfo findByProcessName(String processName) {
        if (null != processName) {
            // The first app whose processName equals the argument wins. A null name or no match
            // gives null.
            for (ApplicationInfo appInfo : installedApps)
                if (processName.equals(appInfo.processName))
                    return appInfo;
        }
        return null;
    }
}
