/*
 * Decides whether an error report is due and, if so, starts a FeedbackTask to send it. On success
 * the task stamps FEEDBACK_TIME in the default preferences, and this class reads that stamp to
 * space out later reports. The interval comes from config key 10003 when that value is set, else
 * from the last value held. The class also reports the Play services availability code.
 */
package com.dalneno.gcm.internal.message;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.settings.ConfigLoader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class FeedbackManager {
    private static FeedbackManager instance;
    /**
     * Minutes between reports. It is 1440 until the config sets it and is kept across calls, so a
     * value once loaded stays when the config later turns empty.
     */
    private int intervalMinutes;

    static {
        instance = null;
    }

    public FeedbackManager() {
        intervalMinutes = 1440;
    }

    public static FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }

        return instance;
    }

    public void sendFeedbackIfDue(int errorCode) {
        String intervalStr = ConfigLoader.getValue(10003);
        if (!TextUtils.isEmpty(intervalStr)) {
            // A non-numeric config string makes parseInt throw NumberFormatException here.
            intervalMinutes = Integer.parseInt(intervalStr);
        }
        //-1不反馈， 0无节制反馈; a negative interval kept from an earlier config still holds
        if (intervalMinutes < 0) return;

        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(Config.appContext);
        long lastdate = sp.getLong("FEEDBACK_TIME", 0);
        // With no stored stamp, lastdate is 0, so the elapsed time is the whole epoch time and the
        // first report goes out. With an interval of 0, any call made after the stamp sends.
        if ((System.currentTimeMillis() - lastdate) >= (intervalMinutes *
                Config.oneMinuteMs)) {
            new FeedbackTask(this, errorCode, sp).execute();
        }
    }

    /**
     * Returns 0 for both success and SERVICE_VERSION_UPDATE_REQUIRED, so an outdated but present
     * service counts as available; any other status is returned as its ConnectionResult code.
     */
    public int checkPlayServices() {
        int resultCode = 0;

        GoogleApiAvailability api =
                GoogleApiAvailability.getInstance();
        int availability =
                api.isGooglePlayServicesAvailable(Config.appContext);
        if (availability != ConnectionResult.SUCCESS) {
            // 需要更新时按可用处理
            if (availability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                return resultCode;
            }
            api.isUserResolvableError(availability);
        }

        resultCode = availability;
        return resultCode;
    }
}
