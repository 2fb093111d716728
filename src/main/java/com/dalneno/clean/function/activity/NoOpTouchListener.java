/*
 * Consumes every touch on the view it is attached to by returning true, so touches never reach
 * views beneath it.
 */
package com.dalneno.clean.function.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 过滤触屏事件
 */
class NoOpTouchListener implements View.OnTouchListener {
    final FunctionActivity activity;

    NoOpTouchListener(FunctionActivity functionActivity) {
        activity = functionActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
