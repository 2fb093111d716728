/*
 * Exercises the floating memory ball, its menu, the notification toolbar and the receivers that
 * start or hide them. startService primes the shadow activity manager and settings, clears the
 * static window state in FloatWindowManager, starts FloatWindowService and waits for the ball.
 * stopService takes down the service, the windows and the toolbar singleton after each test.
 * Host.waitUntil and settle let the service's threads and main-thread posts run between steps.
 */
package com.dalneno.clean.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.widget.TextView;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalneno.clean.Host;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.main.activity.MainActivity;
import com.dalneno.clean.model.ValueHolder;
import com.dalneno.clean.receiver.BootCompletedReceiver;
import com.dalneno.clean.receiver.ToolbarReceiver;
import com.dalneno.clean.service.FloatWindowService;
import com.dalneno.clean.ui.activity.GarbageClearActivity;
import com.dalneno.clean.ui.notification.NotificationToolbarManager;
import com.dalneno.clean.ui.view.floatView.RoundProgressBar;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;
import com.dalneno.common.clean.util.StorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Host.Device answers per-process memory queries in every test here; the desktop shortcut test
 * depends on it to report the size it freed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Device.class)
public class FloatWindowTest {
    /**
     * Only startService sets this, so it stays null in tests that never start the service.
     */
    private ServiceController<FloatWindowService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
        // The static windows in FloatWindowManager outlive the service, so they are removed
        // separately.
        FloatWindowManager.removeAllFloatWindows(Host.app());
        // The toolbar singleton outlives the test's application, as it does the app's process.
        ReflectionHelpers.setStaticField(NotificationToolbarManager.class, "instance", null);
    }

    private void startService() throws Exception {
        // Available memory is a quarter of the total, so the ball should show 75 percent in use;
        // the float window setting is switched on before the service starts.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = StorageUtils.getTotalMemory(Host.app()) / 4;
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        SettingsStore.putBoolean(Host.app(), "KEY_ENABLE_FLOAT_WINDOW", true);
        // Windows and the window manager that an earlier test's application left behind are gone.
        FloatWindowManager.smallFloatView = null;
        FloatWindowManager.bigFloatView = null;
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "windowManager", null);
        // startCommand(0, 1) delivers one start with no flags and start id 1; the wait ends only
        // once the ball exists and its progress has been filled, which happens on the service's
        // own schedule.
        service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        Host.waitUntil(() -> FloatWindowManager.smallFloatView != null
                && ((RoundProgressBar) FloatWindowManager.smallFloatView.findViewById(R.id.rpb_memory)).getProgress() > 0);
    }

    /**
     * Events go straight to onTouchEvent with equal down and event times, bypassing dispatch and
     * any touch listener, and each is recycled once handled.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballShowsMemoryInUseAndSnapsToAnEdgeWhereItStays() throws Exception {
        startService();
        View ball = FloatWindowManager.smallFloatView;
        // A tolerance of 1 absorbs rounding in the used-memory percentage.
        assertEquals(75, ((RoundProgressBar) ball.findViewById(R.id.rpb_memory)).getProgress(), 1);

        // Down, move and up with 150 ms of wall time before the release form a drag, not a tap;
        // afterwards the ball must sit at x equal to the screen width, that value must be saved as
        // FLOAT_ICON_X, and the menu must stay closed.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 300);
        Thread.sleep(150);
        touch(ball, MotionEvent.ACTION_UP, 250, 300);
        int width = Host.app().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, FloatWindowManager.smallLayoutParams.x);
        assertEquals(width, SettingsStore.getInt(Host.app(), "FLOAT_ICON_X", 0));
        assertNull(FloatWindowManager.bigFloatView);
    }

    @Test
    public void tapOpensTheMenuWhoseButtonsDoTheirJobs() throws Exception {
        startService();
        View ball = FloatWindowManager.smallFloatView;
        // A down and up at the same point count as a tap, so the menu must replace the ball.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_UP, 10, 100);
        assertNotNull(FloatWindowManager.bigFloatView);
        assertNull(FloatWindowManager.smallFloatView);
        View menu = FloatWindowManager.bigFloatView;

        WifiManager wifi = (WifiManager) Host.app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The wifi button must flip whatever state wifi had before.
        boolean wifiOn = wifi.isWifiEnabled();
        menu.findViewById(R.id.btn_float_wifi).performClick();
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        menu.findViewById(R.id.btn_float_flash_light).performClick();
        // The flashlight state is read from the service's receiver after a short settle.
        Host.settle(300);
        assertTrue(torch().isFlashOn());

        menu.findViewById(R.id.btn_float_clear).performClick();
        // The clean button starts GarbageClearActivity from the application context, so its intent
        // is read from the application's shadow.
        Intent clean = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GarbageClearActivity.class.getName(), clean.getComponent().getClassName());

        Host.settle(1000);
        // The menu is reopened directly: the back key must close it and bring the ball back, and
        // the home button must then start MainActivity.
        FloatWindowManager.showBigFloatWindow(Host.app());
        FloatWindowManager.bigFloatView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.waitUntil(() -> FloatWindowManager.bigFloatView == null && FloatWindowManager.smallFloatView != null);
        FloatWindowManager.showBigFloatWindow(Host.app());
        FloatWindowManager.bigFloatView.findViewById(R.id.btn_float_home).performClick();
        Host.settle(1000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private ToolbarReceiver torch() {
        // The receiver is a private field of the service, read by reflection; the menu and toolbar
        // tests check the flashlight state through it.
        return ReflectionHelpers.getField(service.get(), "toolbarReceiver");
    }

    @Test
    public void bootAndUnlockStartTheServiceAndScreenOffRemovesTheBall() throws Exception {
        // Earlier started services are cleared so the assertions see only what the receiver
        // starts; both USER_PRESENT and BOOT_COMPLETED must start a service.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        new BootCompletedReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(FloatWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        new BootCompletedReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        startService();
        // The settles let the service's receiver handle the broadcasts: screen off must set the
        // static flag and remove the ball, and screen on must clear the flag.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.settle(200);
        assertTrue(FloatWindowService.screenOff);
        assertNull(FloatWindowManager.smallFloatView);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.settle(200);
        assertFalse(FloatWindowService.screenOff);
    }

    @Test
    public void desktopShortcutCleansBackgroundAppsShowsTheSizeAndLinksToDeepClean() throws Exception {
        Host.installApp("com.example.alpha", "Alpha", false);
        Host.installApp("com.example.beta", "Beta", false);
        // Alpha gets pid 1000 with 1024 KB and beta pid 1001 with 2048 KB, so cleaning both frees
        // 3 MB and the message must contain 3.
        Host.runProcesses("com.example.alpha", "com.example.beta");
        // The intent's action is the activity's own class name, the way the shortcut launches it.
        Intent shortcut = new Intent(GarbageClearActivity.class.getName()).setClass(Host.app(), GarbageClearActivity.class);
        ActivityController<GarbageClearActivity> controller = Robolectric.buildActivity(GarbageClearActivity.class, shortcut).setup().visible();
        GarbageClearActivity screen = controller.get();
        final TextView freed = (TextView) screen.findViewById(R.id.tv_garbage_cleared_desc);
        Host.waitUntil(() -> freed.getText().length() > 0);
        assertTrue(freed.getText().toString(), freed.getText().toString().contains("3"));
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        // getBackgroundPackage returns the last package passed to killBackgroundProcesses, so a
        // non-null value shows the screen asked for at least one kill.
        assertNotNull(shadowOf(am).getBackgroundPackage());

        // Tapping the description must open FunctionActivity with type 2; the controller is then
        // taken down so the activity does not outlive the test.
        screen.findViewById(R.id.ll_clear_desc).performClick();
        Intent deep = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), deep.getComponent().getClassName());
        assertEquals(2, deep.getIntExtra("type", 0));
        controller.pause().stop().destroy();
    }

    private static void tapToolbar(String packageName, int requestCode) throws Exception {
        // With FLAG_NO_CREATE, getBroadcast returns the toolbar's registered pending intent only
        // when request code, action and package all match and null otherwise, so a wrong pair
        // makes send fail; the settle lets the broadcast be delivered.
        Intent click = new Intent("TOOLBAR_INTENT_FILTER").setPackage(packageName);
        PendingIntent.getBroadcast(Host.app(), requestCode, click, PendingIntent.FLAG_NO_CREATE).send();
        Host.settle(200);
    }

    private static String started(ShadowService device) throws Exception {
        Intent[] intent = new Intent[1];
        // Each read takes the next activity the service started off its queue, so calls must
        // follow the taps one for one.
        Host.waitUntil(() -> (intent[0] = device.getNextStartedActivity()) != null);
        return intent[0].getComponent().getClassName();
    }

    @Test
    public void notificationToolbarButtonsReachTheReceiver() throws Exception {
        startService();
        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The toolbar notification is posted under the id R.string.notification_home.
        assertNotNull(shadowOf(notifications).getNotification(R.string.notification_home));

        String app = Host.app().getPackageName();
        // Request code 1 toggles the flashlight, code 3 without a package must show the
        // close-flashlight toast, and codes 11, 12 and 13 each start a different screen from the
        // service.
        tapToolbar(app, 1);
        assertTrue(torch().isFlashOn());
        tapToolbar(null, 3);
        assertEquals(Host.app().getString(R.string.close_the_flashlight), ShadowToast.getTextOfLatestToast());
        tapToolbar(app, 1);
        assertFalse(torch().isFlashOn());

        ShadowService device = shadowOf(service.get());
        tapToolbar(app, 11);
        assertEquals(MainActivity.class.getName(), started(device));
        tapToolbar(app, 12);
        assertEquals(GarbageClearActivity.class.getName(), started(device));
        tapToolbar(app, 13);
        assertEquals(FunctionActivity.class.getName(), started(device));
    }

    @Test
    public void desktopOnlyHidesTheBallWhileAnotherAppIsOnTop() throws Exception {
        // The launcher is made both the home app and the most recently used package, so the ball
        // is shown when the service starts with the desk-only setting on.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "Home";
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(home, launcher);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) Host.app().getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.launcher").setFirstTimeStamp(0).setLastTimeStamp(1).setLastTimeUsed(1).build());
        SettingsStore.putBoolean(Host.app(), "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK", true);
        startService();

        // A later last-used time puts the game on top, and the ball must then be hidden.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.game").setFirstTimeStamp(0).setLastTimeStamp(1).setLastTimeUsed(2).build());
        Host.waitUntil(() -> FloatWindowManager.smallFloatView == null);
    }

    /**
     * Collects each ValueHolder value posted on the default EventBus in arrival order; EventBus
     * finds the handler only because it is public and annotated with Subscribe.
     */
    public static class NetworkEvents {
        final List<Integer> values = new ArrayList<>();

        @Subscribe
        public void onEvent(ValueHolder holder) {
            values.add(holder.getValue());
        }
    }

    @Test
    public void connectivityChangesPostTheNetworkEvent() throws Exception {
        NetworkEvents events = new NetworkEvents();
        // The default bus is shared across the process, so the subscriber is unregistered in
        // finally and later tests' events never reach it.
        EventBus.getDefault().register(events);
        try {
            startService();
            ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            // The original network info is kept so it can be put back; losing the network and then
            // restoring it must post 1 and then 0, in that order.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Host.settle(200);
            shadowOf(connectivity).setActiveNetworkInfo(online);
            Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Host.settle(200);
            assertEquals(Arrays.asList(1, 0), events.values);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
