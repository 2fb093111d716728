/*
 * Package lookups that swallow errors: getApplicationInfo2 returns null when the package is
 * missing or the lookup fails, and getAppLabel falls back to the package name.
 */
package com.dalneno.clean.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalneno.common.clean.util.ListUtils;

public class PackageUtils {

    public static ApplicationInfo getApplicationInfo2(Context context, String pkgName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public static String getAppLabel(PackageManager pm, String pkgName) {
        // Starting from pkgName means an empty name, a missing package or any lookup error all
        // return the input unchanged, e.g. an uninstalled package yields its own name.
        String label = pkgName;
        if (!ListUtils.isEmpty(pkgName)) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                label = pm.getApplicationLabel(appInfo).toString();
            }catch(Exception e){}
        }
        return label;
    }
}
