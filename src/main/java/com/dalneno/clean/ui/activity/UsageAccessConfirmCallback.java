/*
 * Positive-button action for the desk-only dialog. It opens the system usage access settings with
 * startActivityForResult, so when the user returns, SettingActivity.onActivityResult receives this
 * request code (300 from setFloatWindowInDeskEnabled) and checks the permission again.
 */
package com.dalneno.clean.ui.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;


class UsageAccessConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final SettingActivity activity;
    final int requestCode;

    UsageAccessConfirmCallback(SettingActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }
}
