/*
 * Static entry points that feed one shared tracker, Config.tracker: init fills the upload settings
 * in Config, starts the tracker with a persistent user id and the app version, and launches a
 * background thread that fetches the advertising id into that tracker. The other calls only
 * forward to the tracker, which batches records and uploads them on its own timer.
 */
package com.dalneno.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.analytics.upload.AdIdFetchTask;
import com.dalneno.analytics.upload.Config;
import com.dalneno.common.clean.util.DeviceInfo;

import java.util.UUID;

/**
 * The app's event and page reports. init sets the upload Config and starts the tracker, which
 * sends what it collects to Config.endpoint every Config.intervalMillis.
 */
public class Analytics {
    private static final String PREFS = "dalneno_analytics";

    public static void init(Context context, String appKey, String channel, String endpoint) {
        // The application context is stored, so Config does not keep the given activity alive.
        Config.context = context.getApplicationContext();
        Config.appKey = appKey;
        Config.channel = channel;
        Config.appId = context.getPackageName();
        Config.endpoint = endpoint;
        // getUserId creates and saves the id on the first launch, so every later run sends the
        // same id.
        Config.tracker.start(getUserId(context), getAppVersion(context));
        new Thread(new AdIdFetchTask(context, Config.tracker)).start();
        // Set only after the tracker and the ad-id thread have been started.
        Config.initialized = true;
    }

    public static void onEvent(Context context, int eventId) {
        // Each event is recorded with its id as the name and a value of 0; the context argument is
        // not used.
        Config.tracker.record("event", String.valueOf(eventId), 0);
    }

    public static void onResume(Context context) {
        // Pages are keyed by class name, so onPause must get the same activity class to close the
        // visit.
        Config.tracker.pageStart(context.getClass().getName());
    }

    public static void onPause(Context context) {
        Config.tracker.pageEnd(context.getClass().getName());
    }

    public static void setCampaign(String campaign) {
        Config.tracker.setCampaign(campaign);
    }

    /** A random id made on the first call and kept in the app's preferences. */
    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so a second call returns the same id.
            prefs.edit().putString("userId", userId).apply();
        }
        return userId;
    }

    public static String getAppVersion(Context context) {
        return DeviceInfo.getAppVersionName(context);
    }
}
