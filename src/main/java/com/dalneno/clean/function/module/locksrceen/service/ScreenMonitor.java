/*
 * Wraps one receiver, registered in code, for the three screen broadcasts. Calling register again
 * only swaps the listener and does not register twice. unregister drops the receiver, so a later
 * register builds and registers a new one.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers a ScreenStateReceiver for screen on, screen off and user present, and hands those
 * events to the registered listener.
 */
public class ScreenMonitor {
    private final Context context;
    private ScreenStateReceiver receiver;
    /**
     * Package-private. unregister leaves it set, and only register replaces it.
     */
    ScreenStateListener listener;

    public ScreenMonitor(Context context) {
        this.context = context;
    }

    public void register(ScreenStateListener listener) {
        this.listener = listener;
        // The null check keeps repeated register calls from adding a second registration of the
        // same receiver.
        if (receiver == null) {
            receiver = new ScreenStateReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
