/*
 * Logs the category, action and label, then sends them as one analytics event through the
 * application's Tracker; a null tracker or an exception while sending is ignored, so the caller
 * continues normally.
 */
package com.dalneno.clean.utils;

import com.dalneno.clean.CleanApplication;
import com.dalneno.common.clean.util.Logger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TrackerUtils {
    private static final String TAG = TrackerUtils.class.getSimpleName();

    public static void trackEvent(String category, String action, String label) {
        Logger.info(TAG, category + "," + action + "," + label);
        try {
            Tracker tracker = CleanApplication.getTracker();
            if (tracker != null) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
            }

        } catch (Exception e) {
        }
    }
}
