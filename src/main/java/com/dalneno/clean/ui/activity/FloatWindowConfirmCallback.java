package com.dalneno.clean.ui.activity;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.v;
import com.dalneno.common.clean.util.EmuiPermissions;
import com.dalneno.common.clean.util.MiuiPermissions;
import com.dalneno.common.clean.util.DeviceCheck;

class FloatWindowConfirmCallback implements v {
    final SettingActivity activity;
    final int requestCode;

    FloatWindowConfirmCallback(SettingActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void a(@NonNull com.afollestad.materialdialogs.h dialog, @NonNull com.afollestad.materialdialogs.c which) {
        if (MiuiPermissions.isMiui()) {
            MiuiPermissions.openPermissionEditor(activity, requestCode);
        } else if (DeviceCheck.isEmui()) {
            EmuiPermissions.openPermissionManager(activity, 200);
        }
    }
}
