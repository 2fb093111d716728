/*
 * Gives Robolectric tests the device side of the app. It registers packages and a browser in the
 * shadow package manager and fills the shadow activity manager with running processes. Device
 * answers memory queries about those processes from the shared privateDirtyKb map, so runProcesses
 * must come before anything asks Device for memory. next, settle and waitUntil drive the main
 * looper in passes that step its clock 100 ms and then pause 20 ms of wall time, so posted
 * main-thread work and real background threads both move forward.
 */
package com.dalneno.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Plays the device's part in the tests: installs apps, runs their processes, starts the
 * activities the app asks for, and waits for background work to show on the main thread.
 */
public final class Host {
    private Host() {
    }

    /**
     * The helpers below reach the package manager and system services only through this
     * application, so everything they install or configure lands in the same environment the app
     * under test reads.
     */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void installApp(String packageName, String label, boolean system) {
        // Only the fields set here are filled in: the label serves as both the name and the
        // non-localized label, and a system app differs from a user app solely by FLAG_SYSTEM.
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.name = label;
        info.nonLocalizedLabel = label;
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
    }

    /** Installs a browser that opens http and https links. */
    public static void installBrowser() {
        // The component must exist in the shadow package manager before a filter can be attached
        // to it; the filter then lets view intents for http and https links resolve to it.
        android.content.ComponentName browser = new android.content.ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        try {
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        } catch (Exception e) {
            // The filter call declares a checked exception, which is rethrown unchecked so callers
            // need no throws clause and a failure ends the test at once.
            throw new IllegalStateException(e);
        }
    }

    /** Private memory of each running pid, in KB, as the device reports it. */
    static final Map<Integer, Integer> privateDirtyKb = new HashMap<>();

    /**
     * Runs one process per package, with pids from 1000 on; the process of the i-th package uses
     * (i + 1) MB. Tests that read the memory use @Config(shadows = Host.Device.class).
     */
    public static void runProcesses(String... packageNames) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // The map is cleared first so memory from an earlier call never answers for a pid of this
        // one; the first package gets pid 1000, uid 11000 and 1024 KB, the second pid 1001, uid
        // 11001 and 2048 KB.
        privateDirtyKb.clear();
        int pid = 1000;
        for (String name : packageNames) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name});
            info.uid = 10000 + pid;
            privateDirtyKb.put(pid, (pid - 999) * 1024);
            processes.add(info);
            pid++;
        }
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // Each process lists its own package as its only package name.
        shadowOf(am).setProcesses(processes);
    }

    /** The device's per-process memory report, which Robolectric leaves empty. */
    @Implements(ActivityManager.class)
    public static class Device extends ShadowActivityManager {
        /**
         * Returns one MemoryInfo per requested pid, in the order of pids, with only
         * otherPrivateDirty set; a pid runProcesses never added reports 0 instead of failing, so
         * pids {1001, 5} give 2048 KB and 0.
         */
        @Implementation
        protected android.os.Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            android.os.Debug.MemoryInfo[] infos = new android.os.Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new android.os.Debug.MemoryInfo();
                Integer kb = privateDirtyKb.get(pids[i]);
                infos[i].otherPrivateDirty = kb == null ? 0 : kb;
            }
            return infos;
        }
    }

    /**
     * The device's SystemClock.sleep, which blocks the calling worker thread; Robolectric's only
     * moves its clock, which lets polling threads spin.
     */
    @Implements(android.os.SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main thread a real sleep would stall the looper the test is driving, so the
            // shadow clock is moved forward instead and the call returns at once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
                return;
            }
            try {
                // Worker threads block for real; on interruption the flag is restored and the
                // sleep ends early, so the caller can still see it.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits until the given activity asks for another one, then starts it as the device would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals; getNextStartedActivity also takes the intent off the shadow's
        // queue, so each intent is seen once.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent intent = started[0];
        // The class is loaded from the intent's component, so the intent must name an explicit
        // class; the unchecked cast is only as right as the caller's expected type, and a mismatch
        // surfaces as a ClassCastException where the result is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The same intent is handed to the new activity so its extras arrive as they would on a
        // device, and the activity is taken through create, start and resume and made visible.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Lets the main thread and the app's worker threads run for the given time. */
    public static void settle(long millis) throws Exception {
        // The deadline is in wall-clock time, while each pass moves the main looper's clock 100 ms
        // and waits only 20 ms, so scheduled main-thread work runs several times faster than the
        // worker threads alongside it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets the main thread and the app's worker threads run until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is twenty seconds of wall time; the condition is checked before any idling, so
        // one that already holds returns without advancing anything, and an exception from the
        // condition ends the wait and reaches the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
