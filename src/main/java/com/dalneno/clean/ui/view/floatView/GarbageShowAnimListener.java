/*
 * Animator listener that, when the animation ends, shows the result layout and plays its reveal
 * animation. When garbageSize is zero or below, it first swaps the cleared-amount text for the
 * best-state text.
 */
package com.dalneno.clean.ui.view.floatView;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class GarbageShowAnimListener implements Animator.AnimatorListener {
    final GarbageClearView garbageView;

    GarbageShowAnimListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (garbageView.garbageSize <= 0) {
            garbageView.bestStateText.setVisibility(View.VISIBLE);
            garbageView.clearedDescText.setVisibility(View.GONE);
        }
        garbageView.resultLayout.setVisibility(View.VISIBLE);
        garbageView.revealView(garbageView.resultLayout);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
