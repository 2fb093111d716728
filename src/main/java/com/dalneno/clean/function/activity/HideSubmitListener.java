/*
 * Disables the bottom button while the hide animation runs. At the end it sets the button GONE and
 * enables it again, so a later show starts from an enabled but invisible button.
 */
package com.dalneno.clean.function.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 底部按钮隐藏监听
 */
class HideSubmitListener implements Animation.AnimationListener {
    private final FunctionActivity activity;

    HideSubmitListener(FunctionActivity functionActivity) {
        activity = functionActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.submitButton.setVisibility(View.GONE);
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
