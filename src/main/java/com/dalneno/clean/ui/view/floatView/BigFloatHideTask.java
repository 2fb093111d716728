/*
 * Runnable that turns Wi-Fi on through DeviceInfo.setWifiEnabled, using the context of the
 * BigFloatWindowlView it was built with.
 */
package com.dalneno.clean.ui.view.floatView;

import com.dalneno.common.clean.util.DeviceInfo;

class BigFloatHideTask implements Runnable{
    final BigFloatWindowlView owner;

    BigFloatHideTask(BigFloatWindowlView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DeviceInfo.setWifiEnabled(owner.context, true);
    }
}
