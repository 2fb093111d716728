/*
 * Toolbar back click handler for the complete screen. It calls
 * FunctionCompleteActivity.handleBack, which calls finish or finishAllActivities depending on
 * fromType.
 */
package com.dalneno.clean.function.activity;

import android.view.View;

/**
 * 顶部返回点击监听
 */
class CompleteBackListener implements View.OnClickListener {
    final FunctionCompleteActivity activity;

    CompleteBackListener(FunctionCompleteActivity functionCompleteActivity) {
        activity = functionCompleteActivity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBack();
    }
}
