/*
 * Collects device, display, network, time and app details into public static fields that hold the
 * latest values. collect fills the display, identifier, network and time fields from a Context,
 * and collectAppInfo separately fills the user id and app version from the analytics library;
 * until each runs, its fields keep their initial defaults. Each method wraps its steps in one try
 * block and prints any exception, so a failure part-way leaves earlier fields updated and later
 * ones unchanged. getNetworkType turns the active connection into a string code, and
 * getMobileGeneration refines that code for cellular links.
 */
package com.dalneno.common.clean.config;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dalneno.analytics.Analytics;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    public static String model = "";
    public static int operatorType = 1;
    public static String deviceId = "";
    public static String androidId = "";
    public static String macAddress = "";
    public static String imsi = "";
    public static String networkType = "0";
    public static String manufacturer = "";
    public static String osVersion = "";
    public static String simOperator = "";
    public static String ipAddress = "";
    /**
     * Two-element array until collect replaces it with whatever the utility getter returns.
     */
    public static int[] resolution = new int[2];
    public static String appVersion = "";
    public static String timeZone = "";
    public static String language = "en";
    public static String countryCode = "";
    public static String carrierName = "";
    public static String userId = "";
    public static float density = 0f;
    public static int densityDpi = 0;

    public static int screenShortSide = 0;
    public static int screenLongSide = 0;

    public static int adHeight = 0;
    public static Rect safeArea = new Rect(0, 0, 0, 0);
    public static Rect bounds = new Rect(0, 0, 0, 0);

    public static long timestampSeconds;
    public static String filesDir;
    public static int versionCode = 7;

    /**
     * A null Context or any failing getter stops the remaining assignments. Those fields keep
     * their prior values, and the exception is only printed.
     */
    public static void collect(Context ctx) {
        try {
            // The two-letter language of the current resource configuration, or default language
            // and country joined by a hyphen when that is empty.
            language = LocaleManager.getInstance().getLanguageOrDefault(ctx);
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            density = dm.density;
            densityDpi = dm.densityDpi;
            // Min and max make the sides independent of orientation: 2340x1080 and 1080x2340 both
            // give short 1080 and long 2340.
            screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
            screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);

            // Some field names and getter names differ here. Each field holds exactly what the
            // getter on its right returns; versionCode is the platform SDK level its readers
            // compare with API levels.
            model = com.dalneno.common.clean.util.DeviceInfo.getModel();
            simOperator = com.dalneno.common.clean.util.DeviceInfo.getScreenResolution(ctx);
            resolution = com.dalneno.common.clean.util.DeviceInfo.getScreenSize(ctx);
            operatorType = com.dalneno.common.clean.util.DeviceInfo.getAppVersionCode(ctx);
            deviceId = com.dalneno.common.clean.util.DeviceInfo.getDeviceId(ctx);
            macAddress = com.dalneno.common.clean.util.DeviceInfo.getMacAddress(ctx);
            androidId = com.dalneno.common.clean.util.DeviceInfo.getImei(ctx);
            // Separators are stripped so "aa:bb-cc" becomes "aabbcc"; a null or empty value is
            // left as returned.
            if (macAddress != null && macAddress.length() > 0) {
                macAddress = macAddress.replace("-", "");
                macAddress = macAddress.replace(":", "");
            }
            ipAddress = com.dalneno.common.clean.util.DeviceInfo.getDeviceId(ctx);
            imsi = com.dalneno.common.clean.util.DeviceInfo.getImsi(ctx);
            manufacturer = com.dalneno.common.clean.util.DeviceInfo.getCpuAbi();
            versionCode = com.dalneno.common.clean.util.DeviceInfo.getSdkVersion();
            networkType = getNetworkType(ctx);
            osVersion = com.dalneno.common.clean.util.DeviceInfo.getOsVersion();
            // The short side divided by 1.91, truncated by the cast: 1080 / 1.91 = 565.4, stored
            // as 565.
            adHeight = (int) (screenShortSide / 1.91);
            // Short standard-time name of the default zone, since the daylight flag is false,
            // rendered in English whatever the device locale.
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
            // Whole seconds, truncated: 5,999 ms gives 5.
            timestampSeconds = System.currentTimeMillis() / 1000;
            carrierName = com.dalneno.common.clean.util.DeviceInfo.getSimCountryIso(ctx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Kept separate from collect, so the user id and app version update only when this is called.
     */
    public static void collectAppInfo(Context ctx) {
        try {
            userId =Analytics.getUserId(ctx);
            appVersion= Analytics.getAppVersion(ctx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Codes: "0" for a null context, an unlisted connection type or any exception; "1" when there
     * is no active or connected network; "10" for Wi-Fi. A cellular link gives the generation code
     * as a string, which is "0" when the subtype is unlisted.
     */
    static String getNetworkType(Context context) {
        try {
            if (context == null) {
                return "0";
            }
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager throws here and ends in the catch, giving "0".
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return "1";
            }
            if (!info.isConnected()) {
                return "1";
            }

            // Connection types other than Wi-Fi and mobile fall through to the final "0".
            int networkType = info.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return String.valueOf(10);
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                return String.valueOf(getMobileGeneration(context));
            }
        } catch (Exception e) {
        }

        return "0";
    }

    /**
     * Maps the telephony subtype to 20 for GPRS, EDGE, CDMA, 1xRTT and iDEN, 30 for the EVDO,
     * HSPA-family, UMTS and eHRPD types, and 40 for LTE. Any unlisted subtype and a missing
     * TelephonyManager give 0.
     */
    private static int getMobileGeneration(Context context) {
        int generation = 0;

        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return generation;
        }

        // There is no catch here: an exception from this call reaches getNetworkType's catch,
        // which returns "0".
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                generation = 20;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                generation = 20;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                generation = 20;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                generation = 20;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                generation = 20;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                generation = 30;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                generation = 40;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                generation = 30;
                break;
        }

        return generation;
    }

    public static String getAppTag() {
        return "";
    }

    public static boolean debugMode=false;
    public static String extraInfo="";
}
