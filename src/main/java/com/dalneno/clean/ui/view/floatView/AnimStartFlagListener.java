/*
 * Animator listener that sets GarbageClearView.hasOverlay to true as soon as the animation it is
 * attached to starts. OutsideTouchListener reads that flag and then stops dismissing on outside
 * touches, and nothing here resets it.
 */
package com.dalneno.clean.ui.view.floatView;

import com.nineoldandroids.animation.Animator;

class AnimStartFlagListener implements Animator.AnimatorListener {

    final GarbageClearView garbageView;

    AnimStartFlagListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        garbageView.hasOverlay = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
