// Stand-in for the com.stats.agent page-analytics SDK, a reporting service that can't be had
// here: it keeps the name of the page on screen.
package com.stats.agent;

import android.app.Activity;

public class PageAnalytics {
    public static String currentPage;

    public static void onResume(Activity activity) {
        currentPage = activity.getClass().getName();
    }

    public static void onPause(Activity activity) {
        currentPage = null;
    }
}
