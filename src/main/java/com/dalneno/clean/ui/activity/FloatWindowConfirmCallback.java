/*
 * Positive-button action for SettingActivity's overlay-permission dialog that opens a system
 * permission screen chosen by device check. When MiuiPermissions.isMiui() is true, the editor
 * opens with the request code the dialog was built with. When instead DeviceCheck.isEmui() is
 * true, the manager opens with the fixed code 200, which onActivityResult handles like 100. When
 * both checks are false, the button opens nothing.
 */
package com.dalneno.clean.ui.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.support.annotation.NonNull;

import com.dalneno.common.clean.util.EmuiPermissions;
import com.dalneno.common.clean.util.MiuiPermissions;
import com.dalneno.common.clean.util.DeviceCheck;

class FloatWindowConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final SettingActivity activity;
    final int requestCode;

    FloatWindowConfirmCallback(SettingActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if (MiuiPermissions.isMiui()) {
            MiuiPermissions.openPermissionEditor(activity, requestCode);
        } else if (DeviceCheck.isEmui()) {
            EmuiPermissions.openPermissionManager(activity, 200);
        }
    }
}
