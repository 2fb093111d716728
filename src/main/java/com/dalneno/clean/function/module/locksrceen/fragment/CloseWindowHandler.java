/*
 * Main-thread handler whose only action is code 0, which asks the owning SavePowerContentFragment
 * to dismiss its float window; any other code does nothing.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.os.Handler;
import android.os.Message;

public class CloseWindowHandler extends Handler {
    final SavePowerContentFragment fragment;

    public CloseWindowHandler(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.fragment.dismissFloatWindow();
                return;
            default:
                return;
        }
    }
}
