/*
 * Paces the ring during the scan and stops at 90, leaving the rest to ProgressFinishThread.
 */
package com.dalneno.clean.main.activity;

/**
 * While the memory scan runs, moves the ring forward one percent every 50 ms, up to 90.
 */
class ProgressThread extends Thread {
    final MainActivity activity;

    ProgressThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanState = 0;
        while (activity.scanInProgress && activity.scanState < 90) {
            // setProgress redraws through postInvalidate, which may be called from a thread other
            // than the main one.
            activity.scanProgressBar.setProgress(++activity.scanState);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
