/*
 * Disables the bottom button while the show animation runs. At the end it makes the button VISIBLE
 * and enabled, so it cannot be clicked mid-animation.
 */
package com.dalneno.clean.function.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 底部按钮显示监听
 */
class ShowSubmitListener implements Animation.AnimationListener {
    private final FunctionActivity activity;

    ShowSubmitListener(FunctionActivity functionActivity) {
        activity = functionActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.submitButton.setVisibility(View.VISIBLE);
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.submitButton.setEnabled(false);
    }
}
