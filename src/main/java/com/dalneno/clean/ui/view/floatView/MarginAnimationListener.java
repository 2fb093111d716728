/*
 * Animation listener that makes a tween movement of a view permanent. When the view Animation
 * ends, it writes the stored left, top, right and bottom margins into the RelativeLayout params
 * and reapplies them to the view.
 */
package com.dalneno.clean.ui.view.floatView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class MarginAnimationListener implements Animation.AnimationListener {

    final RelativeLayout.LayoutParams params;
    final int l;
    final int t;
    final int r;
    final int b;

    final View view;
    final BigFloatWindowlView outerView;

    MarginAnimationListener(BigFloatWindowlView outerView, RelativeLayout.LayoutParams params, int l, int t, int r, int b, View view) {
        this.outerView = outerView;
        this.params = params;
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view Animation only moves where the view is drawn, not its layout. The end margins are
        // therefore committed here, and the animation is cleared so the view is not drawn offset
        // from its new laid-out place.
        params.setMargins(l, t, r, b);
        view.setLayoutParams(params);
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
