/*
 * Handler that turns messages into actions on BigFloatWindowlView, using resource ids as message
 * codes. One code re-arranges the buttons with the owner's current useBigRadius value, the other
 * shows the floating window, and any other code is ignored.
 */
package com.dalneno.clean.ui.view.floatView;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean2.pro.R;

class BigFloatWindowHandler extends Handler {
    final BigFloatWindowlView owner;

    BigFloatWindowHandler(BigFloatWindowlView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.rl_sys_function:
                owner.arrangeButtons(owner.useBigRadius);
                break;

            case R.id.rl_memory_layout:
                owner.showFloatWindow();
                break;

            default:
                break;
        }
    }
}
