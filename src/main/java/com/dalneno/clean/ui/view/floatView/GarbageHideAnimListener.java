/*
 * Animator listener that, once the watched animation ends, starts GarbageClearView's spin on that
 * view's windView. The start, cancel and repeat callbacks do nothing.
 */
package com.dalneno.clean.ui.view.floatView;

import com.nineoldandroids.animation.Animator;

class GarbageHideAnimListener implements Animator.AnimatorListener {
    final GarbageClearView garbageView;

    GarbageHideAnimListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        garbageView.startSpin(garbageView.windView);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
