/*
 * Broadcast receiver that dismisses the fragment's float window only for the
 * powerSavingShowWinClose action when obj1 is 101.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PowerSavingCloseReceiver extends BroadcastReceiver {
    final SavePowerContentFragment fragment;

    PowerSavingCloseReceiver(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.mobo.mrclean.powerSavingShowWinClose".equals(intent.getAction())
                && intent.getIntExtra("obj1", 1) == 101) {
            this.fragment.dismissFloatWindow();
        }
    }
}
