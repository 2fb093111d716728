/*
 * MaterialDialog button callback that sends the user to the system accessibility settings. It
 * first starts the fragment's listener thread, so polling is already running while the settings
 * screen is open. It then starts AppSettingLaunchBridge with action STARTACTIVITY2, carrying the
 * settings intent as an extra.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.dalneno.clean.function.module.locksrceen.utils.AppSettingLaunchBridge;

class OpenAccessibilityCallback implements MaterialDialog.SingleButtonCallback {
    final SavePowerContentFragment fragment;

    OpenAccessibilityCallback(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        this.fragment.startListenerThread();
        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intent.addFlags(16389);
        Intent intentDetails = new Intent(this.fragment.context, AppSettingLaunchBridge.class);
        intentDetails.setAction("android.intent.action.STARTACTIVITY2");
        intentDetails.putExtra("android.intent.action.STARTACTIVITY_EXTRA", intent);
        // The settings intent is not started directly; it travels as an extra through
        // AppSettingLaunchBridge.
        intentDetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the fragment itself, unlike KillAppHandler, which uses the fragment's
        // stored context.
        this.fragment.startActivity(intentDetails);
    }
}
