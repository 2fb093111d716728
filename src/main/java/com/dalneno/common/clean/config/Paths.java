/*
 * Holds storage paths, store URLs and time and size constants as mutable statics. The directory
 * paths start under external storage. initDirs switches them to the app's internal files directory
 * when external storage is not mounted, also recording that path in DeviceInfo.filesDir, and then
 * creates the image and loading directories.
 */
package com.dalneno.common.clean.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Paths {
    public static String cacheDir = Environment.getExternalStorageDirectory() + "/examplesoft/clean";
    public static String imageDir = cacheDir + "/image/";
    public static String loadingDir = imageDir + "/loading/";
    /**
     * Ends with "id=" so a package name can be appended directly.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String playStoreAppsUrl = "https://play.google.com/store/apps/";

    public static String splashActivityClass = "com.dalneno.clean.main.activity.SplashActivity";

    /**
     * Field initialisers have already built the external paths, so code that reads them before
     * this call sees those paths even when storage is unmounted.
     */
    public static void initDirs(Context context) {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            String filesDir = context.getFilesDir().getAbsolutePath();
            cacheDir = DeviceInfo.filesDir = filesDir;
            imageDir = cacheDir + "/image/";
            loadingDir = imageDir + "/loading/";
        }
        ensureDir(imageDir);
        ensureDir(loadingDir);
    }

    private static void ensureDir(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long msPerSecond = 1000;
    public static long msPerMinute = msPerSecond * 60;
    public static long msPerHour = msPerMinute * 60;
    public static long msPerDay = msPerHour * 24;
    public static long msPerWeek = msPerDay * 7;
    public static long msPer12Hours = msPerHour * 12;
    /**
     * A month here is 30 days, so msPerYear covers 360 days: 1000*60*60*24*30*12 = 31,104,000,000
     * ms.
     */
    public static long msPerMonth = msPerDay * 30;
    public static long msPerYear = msPerMonth * 12;
    /**
     * Decimal units: a megabyte here is 1,000,000 bytes, not 1,048,576.
     */
    public static long bytesPerKB = 1000;
    public static long bytesPerMB = 1000 * bytesPerKB;
}
