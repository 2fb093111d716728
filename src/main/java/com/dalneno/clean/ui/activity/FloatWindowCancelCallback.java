package com.dalneno.clean.ui.activity;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.v;
import com.dalneno.common.clean.util.SettingsStore;

class FloatWindowCancelCallback implements v {
    final SettingActivity activity;

    FloatWindowCancelCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull com.afollestad.materialdialogs.h dialog, @NonNull com.afollestad.materialdialogs.c which) {
        activity.floatWindowView.setSwitchState(false);
        SettingsStore.putBoolean2(activity.context, "KEY_ENABLE_FLOAT_WINDOW", false);
    }
}
