package com.dalneno.clean.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalneno.clean.Host;
import com.dalneno.clean.main.activity.MainActivity;
import com.dalneno.clean.receiver.BootCompletedReceiver;
import com.dalneno.clean.receiver.ToolbarReceiver;
import com.dalneno.clean.service.FloatWindowService;
import com.dalneno.clean.ui.activity.GarbageClearActivity;
import com.dalneno.clean.ui.view.floatView.RoundProgressBar;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;
import com.dalneno.common.clean.util.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private ServiceController<FloatWindowService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
        FloatWindowManager.removeAllFloatWindows(Host.app());
    }

    private void startService() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = StorageUtils.getTotalMemory(Host.app()) / 4;
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        SettingsStore.putBoolean2(Host.app(), "KEY_ENABLE_FLOAT_WINDOW", true);
        service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        Host.waitUntil(() -> FloatWindowManager.smallFloatView != null
                && ((RoundProgressBar) FloatWindowManager.smallFloatView.findViewById(R.id.rpb_memory)).getProgress() > 0);
    }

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
        assertEquals(75, ((RoundProgressBar) ball.findViewById(R.id.rpb_memory)).getProgress(), 1);

        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_MOVE, 200, 300);
        Thread.sleep(150);
        touch(ball, MotionEvent.ACTION_UP, 250, 300);
        int width = Host.app().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, FloatWindowManager.smallLayoutParams.x);
        assertEquals(width, SettingsStore.getInt2(Host.app(), "FLOAT_ICON_X", 0));
        assertNull(FloatWindowManager.bigFloatView);
    }

    @Test
    public void tapOpensTheMenuWhoseButtonsDoTheirJobs() throws Exception {
        startService();
        View ball = FloatWindowManager.smallFloatView;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_UP, 10, 100);
        assertNotNull(FloatWindowManager.bigFloatView);
        assertNull(FloatWindowManager.smallFloatView);
        View menu = FloatWindowManager.bigFloatView;

        WifiManager wifi = (WifiManager) Host.app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        menu.findViewById(R.id.btn_float_wifi).performClick();
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        menu.findViewById(R.id.btn_float_flash_light).performClick();
        Host.settle(300);
        assertTrue(torch().isFlashOn());

        menu.findViewById(R.id.btn_float_clear).performClick();
        Intent clean = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GarbageClearActivity.class.getName(), clean.getComponent().getClassName());

        Host.settle(1000);
        FloatWindowManager.showBigFloatWindow(Host.app());
        FloatWindowManager.bigFloatView.findViewById(R.id.btn_float_home).performClick();
        Host.settle(1000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private ToolbarReceiver torch() {
        return ReflectionHelpers.getField(service.get(), "toolbarReceiver");
    }

    @Test
    public void bootAndUnlockStartTheServiceAndScreenOffRemovesTheBall() throws Exception {
        new BootCompletedReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(FloatWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        new BootCompletedReceiver().onReceive(Host.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        startService();
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.settle(200);
        assertTrue(FloatWindowService.screenOff);
        assertNull(FloatWindowManager.smallFloatView);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.settle(200);
        assertFalse(FloatWindowService.screenOff);
    }
}
