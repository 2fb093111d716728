/*
 * Static device and app-state queries: status bar height read by reflection, whether a home
 * launcher is in front, the most recently used package, and screen orientation. isAppInForeground
 * picks one of two checks: above versionCode 20 and not on MIUI it asks UsageStatsManager for the
 * latest-used package, otherwise it reads the top task from ActivityManager. Both paths compare
 * that package with the list of launcher packages from getHomePackages, so the result is true when
 * a home app is in front.
 */
package com.dalneno.clean.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;

import com.dalneno.common.clean.config.DeviceInfo;
import com.dalneno.common.clean.util.MiuiPermissions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppStateUtils {

    /**
     * Reads the status_bar_height id from com.android.internal.R$dimen by reflection and converts
     * it to pixels; any of the four reflection failures is printed and 0 returned.
     */
    public static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static boolean isAppInForeground(Context context) {
        // versionCode 21 and above takes the usage-stats path, except on MIUI, which always uses
        // the running-tasks path.
        if (DeviceInfo.versionCode > 20) {
            if(MiuiPermissions.isMiui()) {
                return isTopActivityInHome(context);
            }else{
                return isTopAppInHome(context);
            }
        } else {
            return isTopActivityInHome(context);
        }
    }

    /**
     * 判断栈顶Activity是否属于Home
     */
    public static boolean isTopActivityInHome(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取当前运行中的任务列表，按照最近使用顺序排序，
        // 因此线程栈顶任务总是0索引的任务
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        // No task, or a task without a top activity, counts as not home and gives false.
        if (runningTasks == null || runningTasks.size() <= 0) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        if (runningTaskInfo == null || runningTaskInfo.topActivity == null) {
            return false;
        }

        final String topActivityPkgName = runningTaskInfo.topActivity.getPackageName();
        return getHomePackages(context).contains(topActivityPkgName);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isTopAppInHome(Context context) {
        final String pkgName = getTopPackageName(context);
        // A null package, as when no usage stats come back, counts as home and gives true.
        if (pkgName != null) {
            return getHomePackages(context).contains(pkgName);
        }
        return true;
    }

    /**
     * 获取LastTimeUsed最晚的App
     *
     * @return packageName
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static String getTopPackageName(Context context) {
        // Queries every stat from time 0 to now and keeps the entry with the greatest
        // lastTimeUsed, skipping later ones stamped in the future; ties keep the earlier entry.
        // Example: A at 100, B at 300, C at 200 gives B.
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
        String topPackageName = null;
        if (usageStatsList != null && !usageStatsList.isEmpty()) {
            UsageStats stats = null;
            for (UsageStats usageStats : usageStatsList) {
                if ((stats != null) && (usageStats.getLastTimeUsed() > System.currentTimeMillis() || (stats.getLastTimeUsed() >= usageStats.getLastTimeUsed())))
                    continue;
                stats = usageStats;
            }
            topPackageName = stats != null ? stats.getPackageName() : null;
        }
        return topPackageName;
    }

    /**
     * 是否是横屏
     */
    public static boolean isLandscape(Context context){
        int orientation = context.getResources().getConfiguration().orientation;
        // Only ORIENTATION_LANDSCAPE gives true; portrait and undefined both give false.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return true;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            return false;
        return false;
    }

    /**
     * 获取Home应用包名集合
     */
    private static List<String> getHomePackages(Context context) {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        // Collects the package of every activity answering the HOME intent, so all installed
        // launchers count; a package with several home activities appears more than once.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            names.add(resolveInfo.activityInfo.packageName);
        }
        return names;
    }

}
