/*
 * Registers a Settings package, a resolver entry for the settings intent and the app's
 * accessibility service as enabled. It then builds the real service once and feeds it synthetic
 * window events, each holding a single button that records a press when an action is performed on
 * it. The Page shadow, listed in the test's config, supplies the text search the service runs over
 * those event trees. The two public lists are the test's only record of what happened.
 */
package com.dalneno.clean.powersaving;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalneno.clean.Host;
import com.dalneno.clean.function.module.locksrceen.service.SuperAccAccessibilityService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the device's Settings app for the accessibility service: each App-info page the app
 * opens gets a "Force stop" button, then the confirmation dialog an "OK" button, handed to the
 * service as the window events such pages raise. Records which apps it was asked to stop and
 * which buttons the service pressed.
 */
final class SettingsDevice {
    /**
     * Package names in the order their App-info pages were answered; only answer appends to this
     * list.
     */
    final List<String> stopped = new ArrayList<>();
    /**
     * Button texts in the order the service performed an action on them, appended by the listener
     * set in window.
     */
    final List<String> pressed = Collections.synchronizedList(new ArrayList<>());
    private final SuperAccAccessibilityService service;

    SettingsDevice() {
        Host.installApp("com.android.settings", "Settings", true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        // Makes the settings intent resolve to the Settings package, so a lookup of that intent
        // finds an activity.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.SETTINGS"), settings);
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = Host.app().getPackageName();
        serviceInfo.name = SuperAccAccessibilityService.class.getName();
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = serviceInfo;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // AccessibilityServiceInfo has no public setter for its resolve info, so the field is set
        // by reflection to point the enabled entry at this app's service class.
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        AccessibilityManager manager = (AccessibilityManager) Host.app().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        // The same service instance receives every event this object raises, for the lifetime of
        // the SettingsDevice.
        service = Robolectric.setupService(SuperAccAccessibilityService.class);
    }

    /** Answers an App-info page the app opened through its bridge; false for any other intent. */
    boolean answer(Intent started) {
        // A null intent, or one without the wrapped extra, gives null and so false, which lets
        // callers pass whatever getNextStartedActivity returned.
        Intent page = started == null ? null : (Intent) started.getParcelableExtra("android.intent.action.STARTACTIVITY_EXTRA");
        if (page == null || !"android.settings.APPLICATION_DETAILS_SETTINGS".equals(page.getAction())) {
            return false;
        }
        // The page's data is a package URI whose scheme-specific part is the package name, e.g.
        // package:com.example.alpha gives com.example.alpha.
        stopped.add(page.getData().getSchemeSpecificPart());
        // The details window is raised before the dialog, matching the Force stop then OK order
        // that the tests assert.
        service.onAccessibilityEvent(window("com.android.settings.applications.InstalledAppDetailsTop", "Force stop"));
        service.onAccessibilityEvent(window("android.app.AlertDialog", "OK"));
        return true;
    }

    /** Raises a confirmation dialog whose button reads as given. */
    void confirm(String button) {
        service.onAccessibilityEvent(window("android.app.AlertDialog", button));
    }

    /**
     * Builds a window-state event from the Settings package. Its source is a root node with one
     * enabled, clickable child carrying the button text, and performing any action on that child
     * appends the text to pressed.
     */
    private AccessibilityEvent window(String className, String button) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(button);
        node.setEnabled(true);
        node.setClickable(true);
        shadowOf(node).setOnPerformActionListener((action, arguments) -> pressed.add(button));
        shadowOf(root).addChild(node);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        event.setClassName(className);
        shadowOf(event).setSourceNode(root);
        return event;
    }

    /** The window's text search, as the device runs it over the page's node tree. */
    @Implements(AccessibilityNodeInfo.class)
    public static class Page extends ShadowAccessibilityNodeInfo {
        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            // The shadow reaches the node it stands for through Robolectric's field, read by
            // reflection.
            search(ReflectionHelpers.getField(this, "realAccessibilityNodeInfo"), text, found);
            return found;
        }

        private static void search(AccessibilityNodeInfo node, String text, List<AccessibilityNodeInfo> found) {
            for (int i = 0; i < node.getChildCount(); i++) {
                AccessibilityNodeInfo child = node.getChild(i);
                if (child.getText() != null && child.getText().toString().equalsIgnoreCase(text)) {
                    found.add(child);
                }
                search(child, text, found);
            }
        }
    }
}
