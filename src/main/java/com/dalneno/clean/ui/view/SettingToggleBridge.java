/*
 * Forwards state changes from a toggle button to the owning SettingView's switch listener, and
 * drops them while no listener is set.
 */
package com.dalneno.clean.ui.view;

import com.dalneno.clean.ui.view.toggleButton.ToggleChangeListener;

class SettingToggleBridge implements ToggleChangeListener {
    final SettingView settingView;

    SettingToggleBridge(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onToggleChanged(boolean enabled) {
        if (this.settingView.switchListener != null) {
            this.settingView.switchListener.onToggle(enabled);
        }

    }
}
