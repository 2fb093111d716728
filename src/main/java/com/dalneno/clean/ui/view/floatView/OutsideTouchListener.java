/*
 * Touch listener that dismisses GarbageClearView when a touch lands outside the result area while
 * that area is visible and no overlay animation has started.
 */
package com.dalneno.clean.ui.view.floatView;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final GarbageClearView garbageView;

    OutsideTouchListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (!garbageView.isPointInResult(x, y) &&
                garbageView.resultLayout.getVisibility() == View.VISIBLE) {
            if (!garbageView.hasOverlay) {
                garbageView.dismiss();
            }
        }
        // Returns true for every touch, inside or outside, so the view it is set on consumes them
        // all. Dismissal can be reached on any action, not only the press.
        return true;
    }
}
