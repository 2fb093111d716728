/*
 * Holds process-wide mutable settings shared by the push code: keys and sender id set by the host,
 * the push on/off flag, screen metrics and millisecond durations. loadScreenMetrics fills the
 * screen fields and then loads server settings through ConfigLoader.
 */
package com.dalneno.gcm.internal.config;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.dalneno.gcm.internal.settings.ConfigLoader;

public class Config {
    public static String sdkVersion = "1.1"; //sdk版本号
    public static String appKey; //宿主application的appKey，用于签名
	public static String senderId;//google GCM senderId
    public static int networkState = 0;
    public static Context appContext = null; // 应用context
    public static int sdkLevel;

    public static float density = 0.0F;
    public static int screenDensityDpi = 0;
    public static int screenMinPixels = 0;
    public static int screenMaxPixels = 0;

    public static boolean debugMode = false;
    public static String clientIp; //仅供调试
	
	public static boolean pushEnabled; //push消息接收与否
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    public static final String imageCacheDir = Environment.getExternalStorageDirectory() + "/pushsdk/push/image/";

    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String storeBaseUrl = "https://play.google.com/store/apps/";

    public static long millisPerSecond = 1000L;

    public static long oneMinuteMs = millisPerSecond * 60L;

    public static long oneHourMs = oneMinuteMs * 60L;

    public static long oneDayMs = oneHourMs * 24L;

    public static long oneWeekMs = oneDayMs * 7L;

    public static long twelveHoursMs = oneHourMs * 12L;

    public static long oneMonthMs = oneDayMs * 30L;

    /**
     * Built from 30-day months, so this equals 360 days, not a calendar year.
     */
    public static long oneYearMs = oneMonthMs * 12L;

    public static long oneSecondMs = 1000L;

    /**
     * One million milliseconds, about 16.7 minutes.
     */
    public static long oneThousandSecondsMs = oneSecondMs * 1000L;

    public static void loadScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		screenDensityDpi = dm.densityDpi;
		// Taking the min and max of width and height keeps the values independent of orientation;
		// a 1080 by 1920 screen gives 1080 and 1920 in either rotation.
		screenMinPixels = Math.min(dm.widthPixels, dm.heightPixels);
		screenMaxPixels = Math.max(dm.widthPixels, dm.heightPixels);

        ConfigLoader.load(context);
	}

}
