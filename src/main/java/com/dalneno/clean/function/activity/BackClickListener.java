/*
 * Toolbar back click handler that hands the click to FunctionActivity.handleBack, so it behaves
 * like the first hardware back press.
 */
package com.dalneno.clean.function.activity;

import android.view.View;

/**
 * 顶部返回点击监听
 */
class BackClickListener implements View.OnClickListener {
    final FunctionActivity activity;

    BackClickListener(FunctionActivity functionActivity) {
        activity = functionActivity;
    }

    @Override
    public void onClick(View view) {
        activity.handleBack();
    }
}
