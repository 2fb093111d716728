/*
 * Runnable that only calls fetchAdData on the owning SplashAdManager, so that call can be posted
 * for later.
 */
package com.dalneno.clean.ui.view;

class StartAnimationRunnable implements Runnable {

    final SplashAdManager owner;

    StartAnimationRunnable(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fetchAdData();
    }
}
