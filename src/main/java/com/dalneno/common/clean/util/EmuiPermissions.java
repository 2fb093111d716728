/*
 * Targets one fixed system manager activity by component name and checks it first with
 * MiuiPermissions.canResolveIntent. On devices without that activity nothing starts, and the
 * calling activity gets no result for requestCode.
 */
package com.dalneno.common.clean.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * EMUI's permission manager, where the user lets the app show its float window.
 */
public class EmuiPermissions {

    /** Opens the manager for a result when the device has it; otherwise does nothing. */
    public static void openPermissionManager(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        if (MiuiPermissions.canResolveIntent(activity, intent)) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
