/*
 * Accessibility service that feeds AccessibilityProcessor. Every event marks AccessibilityConfig
 * as enabled. On JELLY_BEAN or newer, a window-state-changed event that has both a package and a
 * class name goes to processEvent, unless isTimedOut reports true. Connecting marks the config
 * enabled, and interruption or unbinding marks it disabled.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityConfig;
import com.dalneno.clean.function.module.locksrceen.utils.AccessibilityProcessor;
import com.dalneno.common.clean.util.Logger;

@SuppressLint("NewApi")
public class SuperAccAccessibilityService extends AccessibilityService {
    @SuppressLint("NewApi")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Setting this on every event turns it back to true with the next event after an
        // onInterrupt set it false.
        AccessibilityConfig.setEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int eventType = event.getEventType();
            // Printed for every event type, before any filtering.
            System.out.println("getEventType = " + eventType);

            // 32: TYPE_WINDOW_STATE_CHANGED
            if (eventType == 32 && !AccessibilityConfig.isTimedOut()) {
                // Both names must be non-null, since toString() is called on each.
                if (event.getPackageName() != null && event.getClassName() != null) {
                    String pn = event.getPackageName().toString();
                    String className = event.getClassName().toString();
                    Logger.error("sb", "PackageName : " + pn);
                    Logger.error("sb", "ClassName : " + className);
                    AccessibilityProcessor.processEvent(event);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
        AccessibilityConfig.setEnabled(false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        System.out.println("onServiceConnected");
        AccessibilityConfig.setEnabled(true);
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY tells the system not to restart the service for this start request.
        return Service.START_NOT_STICKY;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared on unbind as well as on interrupt.
        AccessibilityConfig.setEnabled(false);
        return super.onUnbind(intent);
    }
}
