/*
 * Callbacks that ScreenStateReceiver calls for the screen on, screen off and user present
 * broadcasts.
 */
package com.dalneno.clean.function.module.locksrceen.service;

public interface ScreenStateListener {

    public void onScreenOn();

    public void onScreenOff();

    public void onUserPresent();
}
