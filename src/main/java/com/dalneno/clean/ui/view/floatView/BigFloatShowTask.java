/*
 * Runnable that turns mobile data on through DeviceInfo.setMobileDataEnabled, using the owning
 * BigFloatWindowlView's context.
 */
package com.dalneno.clean.ui.view.floatView;

import com.dalneno.common.clean.util.DeviceInfo;

class BigFloatShowTask implements Runnable{
    final BigFloatWindowlView owner;

    BigFloatShowTask(BigFloatWindowlView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DeviceInfo.setMobileDataEnabled(owner.context, true);
    }
}
