/*
 * Passes a broadcast on to the progress layout's handler, so the close runs through the layout's
 * own message path and not inside the receiver.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the progress layout when the close action arrives with obj1 == 101, as the power-saving
 * screen's close receiver does for its window.
 */
class FloatLayoutReceiver extends BroadcastReceiver {
    final SuperAccProgressFloatLayout layout;

    FloatLayoutReceiver(SuperAccProgressFloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing obj1 extra defaults to 1, which fails the check, so only intents that set 101
        // explicitly close the layout.
        if ("com.mobo.mrclean.powerSavingShowWinClose".equals(intent.getAction())
                && intent.getIntExtra("obj1", 1) == 101) {
            layout.sendToHandler(0, 0);
        }
    }
}
