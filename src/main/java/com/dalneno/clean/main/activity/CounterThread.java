/*
 * Animates the two bars from their old values by fixed increments, posting each frame from this
 * background thread to uiHandler. The caller supplies the per-step deltas, so after the tenth
 * frame each bar sits at its old value plus ten steps. The used-size texts are set only on that
 * last frame.
 */
package com.dalneno.clean.main.activity;

/**
 * Moves the memory and storage bars to their new values in ten steps, 50 ms apart, then shows
 * the new used sizes.
 */
class CounterThread extends Thread {
    final MainActivity activity;
    final float oldMemory;
    final double memoryStep;
    final float oldStorage;
    final double storageStep;
    final String memoryText;
    final String storageText;

    CounterThread(MainActivity activity, float oldMemory, double memoryStep, float oldStorage,
                  double storageStep, String memoryText, String storageText) {
        this.activity = activity;
        this.oldMemory = oldMemory;
        this.memoryStep = memoryStep;
        this.oldStorage = oldStorage;
        this.storageStep = storageStep;
        this.memoryText = memoryText;
        this.storageText = storageText;
    }

    @Override
    public void run() {
        for (int i = 1; i <= 10; i++) {
            // Copied to a final local so that each posted Runnable keeps its own step number.
            final int step = i;
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // For example, oldMemory 40 and memoryStep 2.5 give 42.5 on step 1 and 65 on
                    // step 10.
                    activity.memoryProgress.setCurrentCount((float) (oldMemory + memoryStep * step));
                    activity.storageProgress.setCurrentCount((float) (oldStorage + storageStep * step));
                    if (step == 10) {
                        activity.memoryDescText.setText(memoryText + " / " + activity.memoryTotalValue
                                + activity.memoryTotalUnit);
                        activity.storageDescText.setText(storageText + " / " + activity.storageTotalValue
                                + activity.storageTotalUnit);
                    }
                }
            });
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt stops the posting, which leaves the bars partway and the texts
                // unchanged.
                return;
            }
        }
    }
}
