/*
 * Listener attached to every line animation in CleanAnimLayout; all three callbacks are empty, so
 * it only keeps a reference to the layout.
 */
package com.dalneno.clean.widget;

import android.view.animation.Animation;

class LineAnimationListener implements Animation.AnimationListener{

    private final CleanAnimLayout layout;

    LineAnimationListener(CleanAnimLayout layout) {

        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
