/*
 * Runnable that slides the owner's splash image upward: it passes the negated imageOffset to
 * animateTranslationY.
 */
package com.dalneno.clean.ui.view;

class ScrollRunnable implements Runnable {

    final SplashAdManager owner;

    ScrollRunnable(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.animateTranslationY(owner.splashImage, -owner.imageOffset);
    }
}
