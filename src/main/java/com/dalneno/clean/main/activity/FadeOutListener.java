/*
 * Ends the fade-out of the "+size" labels by hiding both of them for good.
 */
package com.dalneno.clean.main.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the "+size" labels once their fade-out ends.
 */
class FadeOutListener implements Animation.AnimationListener {
    final MainActivity activity;

    FadeOutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the labels' space, so the layout around them does not
        // shift when they disappear.
        activity.memoryAddText.setVisibility(View.INVISIBLE);
        activity.storageAddText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
