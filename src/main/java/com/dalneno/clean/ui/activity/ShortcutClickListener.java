/*
 * When the desktop shortcut row is tapped, asks SettingActivity to add the GarbageClearActivity
 * shortcut and records one fixed tracking event. Unlike the switches, this row has no on or off
 * state.
 */
package com.dalneno.clean.ui.activity;

import android.view.View;

import com.dalneno.clean.utils.TrackerUtils;

class ShortcutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ShortcutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.openShortcut();
        TrackerUtils.trackEvent("功能设置", "点击", "功能设置-桌面一键加速-开");
    }
}
