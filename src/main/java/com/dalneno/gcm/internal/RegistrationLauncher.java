/*
 * Starts RegistrationIntentService from the application context.
 */
package com.dalneno.gcm.internal;

import android.content.Context;
import android.content.Intent;

import com.dalneno.gcm.internal.config.Config;

/**
 * 用于启动向GCM请求 GCM Token的操作
 */
public class RegistrationLauncher {


    public static void startRegistration() {
        // Config.appContext must be set before this call; if it is null, the startService call
        // throws a NullPointerException.
        Context context = Config.appContext;
        // Start IntentService to register this application with GCM.
        Intent intent = new Intent(context, RegistrationIntentService.class);

        context.startService(intent);
    }

}
