/*
 * Two independent package manager lookups through the caller's Context, holding no state. One
 * finds the home activity's package; the other finds the authority of a provider whose read or
 * write permission matches a given name.
 */
package com.dalneno.clean.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the home app and the content provider that holds its shortcuts.
 */
public class LauncherProviderUtils {

    /** The package of the app that answers the HOME intent, or "" when none does. */
    public static String getLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    /** The authority of the first installed provider guarded by the given permission, or null. */
    public static String findAuthorityByPermission(Context context, String permission) {
        // GET_PROVIDERS asks for each package's providers. The scan walks every installed package,
        // so the result is the first match in the order the package manager returns them.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        for (PackageInfo packageInfo : packages) {
            // A package that declares no providers leaves this array null.
            if (packageInfo.providers == null) {
                continue;
            }
            for (ProviderInfo provider : packageInfo.providers) {
                // equals is called on the argument, so a null permission throws
                // NullPointerException rather than matching.
                if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
                    return provider.authority;
                }
            }
        }
        return null;
    }
}
