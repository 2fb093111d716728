/*
 * Main-thread handler that ScreenService hands to AccessibilityProcessor.setHandler; codes 3, 4
 * and 5 each call AccessibilityConfig.releaseSignal(), and any other code is ignored.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;

public class ScreenHandler extends Handler {
    final ScreenService service;

    public ScreenHandler(ScreenService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Keep these cases in step with ClearHandler, which handles the same three codes the same
        // way.
        switch (msg.what) {
            case 3: {
                AccessibilityConfig.releaseSignal();
                return;
            }
            case 4: {
                AccessibilityConfig.releaseSignal();
                return;
            }
            case 5: {
                AccessibilityConfig.releaseSignal();
                return;
            }
            default:
                return;
        }
    }
}
