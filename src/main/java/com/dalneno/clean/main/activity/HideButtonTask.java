/*
 * Resets the main screen after the result is tapped and then starts a new scan.
 */
package com.dalneno.clean.main.activity;

import android.view.View;

/**
 * After a tap on the result: hides it and scans again.
 */
class HideButtonTask implements Runnable {
    final MainActivity activity;

    HideButtonTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanEndLayout.setVisibility(View.GONE);
        // The flag and the cleared list are set before startScan, so the new scan begins from a
        // fresh state.
        activity.canStartScan = true;
        activity.junkItems.clear();
        activity.startScan();
    }
}
