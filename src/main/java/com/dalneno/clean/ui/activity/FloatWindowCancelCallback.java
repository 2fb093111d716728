/*
 * Negative-button action for SettingActivity's overlay-permission dialog. It turns the float
 * window switch off and stores false under KEY_ENABLE_FLOAT_WINDOW, keeping the view and the
 * stored setting in step after the user declines.
 */
package com.dalneno.clean.ui.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.support.annotation.NonNull;

import com.dalneno.common.clean.util.SettingsStore;

class FloatWindowCancelCallback implements MaterialDialog.SingleButtonCallback {
    final SettingActivity activity;

    FloatWindowCancelCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        activity.floatWindowView.setSwitchState(false);
        SettingsStore.putBoolean(activity.context, "KEY_ENABLE_FLOAT_WINDOW", false);
    }
}
