/*
 * Routes messages posted to this Handler back into its JunkScanner, on the thread of the Looper
 * the Handler was created on. Three message codes are handled, and each one casts msg.obj to the
 * type that the matching scanner method takes. Any other code is ignored.
 */
package com.dalneno.clean.function.module.junk.callback;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.module.junk.event.JunkScanEvent;
import com.dalneno.clean.function.result.TaskResult;

/**
 * Description: 事件处理
 */
class JunkMessageHandler extends Handler {
    final JunkScanner owner;

    JunkMessageHandler(JunkScanner scanner) {
        owner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                owner.notifyProgress(owner.listener, (CleanItem)msg.obj);
                // Any 1000 messages still queued are dropped after one is handled, so a burst of
                // progress posts collapses into the one just shown.
                removeMessages(1000);
                break;
            case 1004:
                owner.onResult((JunkScanEvent)msg.obj);
                break;
            case 1005:
                owner.applyResultInfo(owner.listener, (TaskResult)msg.obj);
                break;
            default:
                break;
        }
    }
}
