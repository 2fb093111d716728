// Stand-in for the AppsFlyer SDK, an install-attribution service that can't be had here: it keeps
// what it is handed.
package com.appsflyer;

import android.app.Application;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public String imei;
    public String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }
}
