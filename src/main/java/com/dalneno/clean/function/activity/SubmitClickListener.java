/*
 * Forwards bottom button clicks to FunctionActivity.onSubmitClick, which marks the head sticky
 * (except for type 5) and starts the content fragment's cleaning.
 */
package com.dalneno.clean.function.activity;

import android.view.View;

/**
 * 清理按钮点击监听
 */
class SubmitClickListener implements View.OnClickListener {
    private final FunctionActivity activity;

    SubmitClickListener(FunctionActivity functionActivity) {
        activity = functionActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClick();
    }
}
