/*
 * Application subclass whose onCreate publishes itself, a main-thread Handler and a Google
 * Analytics tracker through static getters. It then starts the app's services in turn: logging,
 * storage folders, device info, the batch analytics uploader, the cached config, native ads,
 * installed-app sync and push registration. It also holds a few app-wide flags that other
 * components set.
 */
package com.dalneno.clean;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dalneno.analytics.Analytics;
import com.dalneno.clean.ad.loader.NativeAdManager;
import com.dalneno.clean.config.CommonConfig;
import com.dalneno.clean.helper.InstalledAppSyncer;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.DeviceInfo;
import com.dalneno.common.clean.config.Paths;
import com.dalneno.common.clean.util.Logger;
import com.dalneno.gcm.FlPushAgent;
import com.dalneno.gcm.FlPushSettings;
import com.dalneno.gcm.internal.RegistrationLauncher;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class CleanApplication extends Application {
    /**
     * The static fields stay null until onCreate runs, so the getters return null if called before
     * it.
     */
    private static CleanApplication instance;
    private static Handler handler;
    private static Tracker tracker;
    public NativeAdManager adManager;
    private boolean dataReady;
    private boolean foreground;
    /** The native watchdog's id; -1 while none runs. */
    private int launchSource = -1;

    public static CleanApplication getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code started later in onCreate can already reach the instance and the
        // handler.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        Logger.init(this);
        Paths.initDirs(this);
        DeviceInfo.collect(this);
        // The channel passed to analytics is always "google"; the key and the endpoint come from
        // string resources.
        Analytics.init(this, getString(R.string.analytics_app_key), "google",
                getString(R.string.analytics_endpoint));
        DeviceInfo.collectAppInfo(this);
        CommonConfig.loadCachedConfig(this);
        adManager = new NativeAdManager(this);
        new InstalledAppSyncer().startSync();
        // The push switch is a boolean resource and is read on every start.
        FlPushAgent.initialize(this, new FlPushSettings(getString(R.string.push_app_id),
                getString(R.string.push_app_key),
                getResources().getBoolean(R.bool.push_switch)));
        RegistrationLauncher.startRegistration();
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public int getLaunchSource() {
        return launchSource;
    }

    public void setLaunchSource(int launchSource) {
        this.launchSource = launchSource;
    }
}
