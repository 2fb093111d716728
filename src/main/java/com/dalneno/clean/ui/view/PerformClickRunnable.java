/*
 * Simulates a tap on a stored view when run; SplashAdManager.dismissAndClick posts it 200 ms after
 * ending the splash.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

class PerformClickRunnable implements Runnable {
    final SplashAdManager owner;
    final View target;

    PerformClickRunnable(SplashAdManager owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        this.target.performClick();
    }
}
