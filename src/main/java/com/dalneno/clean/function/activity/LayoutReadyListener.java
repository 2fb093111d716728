/*
 * Removes itself on the first global layout of the complete screen's app bar, so the collapse is
 * scheduled once and not on every later layout.
 */
package com.dalneno.clean.function.activity;

import android.view.ViewTreeObserver;

/**
 * 布局完成监听
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FunctionCompleteActivity activity;

    LayoutReadyListener(FunctionCompleteActivity functionCompleteActivity) {
        activity = functionCompleteActivity;
    }

    @Override
    public void onGlobalLayout() {
        activity.appBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.scheduleCollapse();
    }

}
