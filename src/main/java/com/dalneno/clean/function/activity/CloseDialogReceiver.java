/*
 * Turns the system's close-dialogs broadcast into the function screen's back handling, but only
 * for the two reasons it checks.
 */
package com.dalneno.clean.function.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Leaves the function screen as Back does when the Home or recent-apps key closes the system
 * dialogs.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final FunctionActivity activity;

    CloseDialogReceiver(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        // The reason extra may be missing. Comparing from the literal side means a null reason
        // does not throw and is simply ignored.
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            activity.handleBack();
        }
    }
}
