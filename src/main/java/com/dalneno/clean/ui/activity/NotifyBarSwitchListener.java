/*
 * Passes toggles of the notification bar switch to SettingActivity, which stores the setting and
 * shows or cancels the notification, and then records an on or off tracking event.
 */
package com.dalneno.clean.ui.activity;

import com.dalneno.clean.ui.view.SettingSwitchListener;

class NotifyBarSwitchListener implements SettingSwitchListener {
    final SettingActivity activity;

    NotifyBarSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean isON) {
        activity.setNotificationEnabled(isON);
        activity.reportSwitchClick(isON, "功能设置-通知栏-开", "功能设置-通知栏-关");
    }
}
