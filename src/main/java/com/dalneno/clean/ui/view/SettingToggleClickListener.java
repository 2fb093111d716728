/*
 * Turns a tap on a setting row into a toggle flip. The new state is stored on the button, reported
 * to the view's switch listener, then shown with toggleOn or toggleOff.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

class SettingToggleClickListener implements View.OnClickListener {
    final SettingView settingView;

    SettingToggleClickListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        boolean state = !this.settingView.toggleButton.getToggle();
        this.settingView.toggleButton.setToggle(state);
        this.settingView.switchListener.onToggle(state);
        if (state) {
            this.settingView.toggleButton.toggleOn();
        } else {
            this.settingView.toggleButton.toggleOff();
        }

    }
}
