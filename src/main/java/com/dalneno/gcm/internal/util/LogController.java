/*
 * A single static switch, off at start; while it is off, log returns without calling Log.d.
 */
package com.dalneno.gcm.internal.util;

import android.util.Log;

/** The push SDK's log, written only while FlPushAgent.setDebug has turned it on. */
public class LogController {
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
