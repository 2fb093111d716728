/*
 * Main-thread handler that calls AccessibilityConfig.releaseSignal() for message codes 3, 4 and 5,
 * and drops every other code.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;

public class ClearHandler extends Handler {
    final SavePowerContentFragment fragment;

    public ClearHandler(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The three cases behave identically, so any of them releases the signal; keep them in
        // step with ScreenHandler, which handles the same codes the same way.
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
