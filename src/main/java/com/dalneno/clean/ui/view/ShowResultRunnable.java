/*
 * Runnable that shows the start button and the agreement text, makes the button clickable again,
 * and then asks the owner to slide the splash out.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

class ShowResultRunnable implements Runnable {

    final SplashAdManager owner;

    ShowResultRunnable(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startButton.setVisibility(View.VISIBLE);
        owner.agreementText.setVisibility(View.VISIBLE);
        owner.startButton.setClickable(true);
        owner.slideOutSplash();
    }
}
