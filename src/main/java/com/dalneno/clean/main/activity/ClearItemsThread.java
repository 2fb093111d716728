/*
 * Runs the clean's countdown on a background thread and posts each decrement to uiHandler.
 */
package com.dalneno.clean.main.activity;

/**
 * Counts the shown size down by progressStep every 40 ms on the main thread, until what remains
 * is at or below clearThreshold and the clean ends.
 */
class ClearItemsThread extends Thread {
    final MainActivity activity;

    ClearItemsThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clamps the step to at least 1, so a progressStep of zero or below still moves toward the
        // threshold.
        final long step = Math.max(1, activity.progressStep);
        // Keeps a local count of what is left to decide when to stop, because the posted
        // decrements run later.
        long left = activity.remainingMemory;
        do {
            left -= step;
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.reduceRemainingMemory(step);
                }
            });
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        } while (left > activity.clearThreshold);
    }
}
