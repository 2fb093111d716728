/*
 * Listener that ScreenService registers with its ScreenMonitor; only screen-off acts, starting a
 * pass while KEY_ENABLE_POWER_SAVING is true.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import com.dalneno.common.clean.util.SettingsStore;

class ScreenStateListenerImpl implements ScreenStateListener {
    final ScreenService service;

    ScreenStateListenerImpl(ScreenService service) {
        this.service = service;
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
        // A missing setting counts as enabled.
        if (SettingsStore.getBoolean(this.service.context, "KEY_ENABLE_POWER_SAVING", true)) {
            this.service.startKillThread();
        }
    }

    @Override
    public void onUserPresent() {
    }
}
