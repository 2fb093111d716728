/*
 * Tracks whether the animator is running in MainActivity.pendingAnimation, so other code can tell
 * whether the swing is still playing.
 */
package com.dalneno.clean.main.activity;

import android.animation.Animator;

/**
 * Marks the result's swing animation as running until it ends.
 */
class ButtonAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;

    ButtonAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.pendingAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.pendingAnimation = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel clears the flag just as end does, so a cancelled animation never leaves it stuck
        // at true.
        activity.pendingAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
