/*
 * Starts the floating-window service when the screen is unlocked (user present) or when the device
 * finishes booting; both branches build the same explicit service intent, and any other action is
 * ignored.
 */
package com.dalneno.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalneno.clean.service.FloatWindowService;
import com.dalneno.common.clean.util.ListUtils;

public class BootCompletedReceiver extends BroadcastReceiver {

    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is stored in a field, but each broadcast overwrites it before use.
        this.action = intent.getAction();
        if (!ListUtils.isEmpty(action)) {
            // 解锁屏幕
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                Intent startIntent = new Intent(context, FloatWindowService.class);
                context.startService(startIntent);
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                Intent startIntent = new Intent(context, FloatWindowService.class);
                context.startService(startIntent);
            }
        }
    }
}
