/*
 * Delivers delayed results to the head fragment on the handler's thread. Code 1003, posted by
 * postResultDelayed, calls onResultReady with the attached TaskResult or null; other codes are
 * ignored.
 */
package com.dalneno.clean.function.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.function.result.TaskResult;

class HeadHandler extends Handler {
    final FunctionHeadFragment fragment;

    HeadHandler(FunctionHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                TaskResult result = (msg.obj != null) ? (TaskResult) msg.obj : null;
                fragment.onResultReady(result);
                break;
        }
    }
}
