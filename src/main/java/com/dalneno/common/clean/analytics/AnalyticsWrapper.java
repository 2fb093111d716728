/*
 * Sends an event id to the analytics library, and logs it only while the debug flag is set. Any
 * exception from the report is printed and swallowed, so callers never see it.
 */
package com.dalneno.common.clean.analytics;

import android.content.Context;

import com.dalneno.analytics.Analytics;
import com.dalneno.common.clean.util.Logger;

/**
 * <p/>
 * 统计
 */
public class AnalyticsWrapper {
    private static boolean debug = false;

    public static void reportEvent(Context ctx, int eventId) {
        try {
            Analytics.onEvent(ctx, eventId);
            if (debug) {
                Logger.info("FlWrapAnalytics", eventId + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
