/*
 * Passes toggles of the desk-only float window switch to SettingActivity, which checks usage
 * access and stores the setting, and then records an on or off tracking event.
 */
package com.dalneno.clean.ui.activity;

import com.dalneno.clean.ui.view.SettingSwitchListener;

class DeskFloatWindowSwitchListener implements SettingSwitchListener {
    final SettingActivity activity;

    DeskFloatWindowSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean isON) {
        activity.setFloatWindowInDeskEnabled(isON);
        activity.reportSwitchClick(isON, "功能设置-悬浮窗仅在桌面显示-开", "功能设置-悬浮窗仅在桌面显示-关");
    }
}
