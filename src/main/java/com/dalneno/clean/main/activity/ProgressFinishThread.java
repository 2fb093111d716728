/*
 * Completes the ring animation after the scan and then tells the main screen through uiHandler.
 */
package com.dalneno.clean.main.activity;

/**
 * Once the scan result is in, fills the ring to 100, marks the scan complete and shows its end
 * (message 2).
 */
class ProgressFinishThread extends Thread {
    final MainActivity activity;

    ProgressFinishThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared first, so that ProgressThread's loop stops adding its one-percent steps.
        activity.scanInProgress = false;
        while (activity.scanState < 100) {
            // Steps of 5, capped at 100, every 20 ms. Starting from 90, this takes two steps: 95,
            // then 100.
            activity.scanState = Math.min(100, activity.scanState + 5);
            activity.scanProgressBar.setProgress(activity.scanState);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops the fill, but the thread still marks completion and sends
                // message 2.
                break;
            }
        }
        activity.scanCompleted = true;
        activity.uiHandler.sendEmptyMessage(2);
    }
}
