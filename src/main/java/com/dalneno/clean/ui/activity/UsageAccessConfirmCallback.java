package com.dalneno.clean.ui.activity;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.v;

class UsageAccessConfirmCallback implements v {
    final SettingActivity activity;
    final int requestCode;

    UsageAccessConfirmCallback(SettingActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void a(@NonNull com.afollestad.materialdialogs.h dialog, @NonNull com.afollestad.materialdialogs.c which) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }
}
