/*
 * Holds the application context statically; call initialize before reading appContext.
 */
package com.dalneno.common;

import android.content.Context;

public class FlCommon {

    public static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
