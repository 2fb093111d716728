/*
 * Passes toggles of the float window switch to SettingActivity, which checks overlay permission
 * and stores the setting, and then records an on or off tracking event.
 */
package com.dalneno.clean.ui.activity;

import com.dalneno.clean.ui.view.SettingSwitchListener;

class FloatWindowSwitchListener implements SettingSwitchListener {
    final SettingActivity activity;

    FloatWindowSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean isON) {
        activity.setFloatWindowEnabled(isON);
        activity.reportSwitchClick(isON, "功能设置-悬浮窗-开", "功能设置-悬浮窗-关");
    }
}
