/*
 * Handler that collapses the complete screen's app bar for every message it receives, whatever the
 * message holds; FunctionCompleteActivity.scheduleCollapse posts to it with a 1.5 second delay.
 */
package com.dalneno.clean.function.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 收起Appbar消息处理
 */
class CollapseHandler extends Handler {
    final FunctionCompleteActivity activity;

    CollapseHandler(FunctionCompleteActivity functionCompleteActivity) {
        activity = functionCompleteActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.appBar.setExpanded(false);
    }

}
