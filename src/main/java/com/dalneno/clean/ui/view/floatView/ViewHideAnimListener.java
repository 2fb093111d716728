/*
 * Animator listener that hides its target view with GONE and clears any view animation on it, both
 * when the animation ends and when it is cancelled. A stopped hide therefore still leaves the view
 * hidden.
 */
package com.dalneno.clean.ui.view.floatView;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ViewHideAnimListener implements Animator.AnimatorListener {
    final GarbageClearView garbageView;
    final View targetView;

    ViewHideAnimListener(GarbageClearView garbageView, View targetView) {
        this.garbageView = garbageView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        targetView.setVisibility(View.GONE);
        targetView.clearAnimation();

    }

    @Override
    public void onAnimationCancel(Animator animator) {
        targetView.setVisibility(View.GONE);
        targetView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
