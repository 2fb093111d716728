/*
 * Runs as a sticky started service whose static flags let other code check its state without
 * binding to it. onCreate registers the receivers once per instance. onStartCommand starts the
 * timer only once, however often start is called. onDestroy cancels the timer and unregisters all
 * three receivers.
 */
package com.dalneno.clean.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;

import com.dalneno.clean.receiver.FloatWindowReceiver;
import com.dalneno.clean.receiver.MainGlobalReceiver;
import com.dalneno.clean.receiver.ToolbarReceiver;

import java.util.Timer;

/**
 * Keeps the float window and the notification toolbar up to date: a timer runs
 * FloatWindowCheckTask every second and MemoryRefreshTask every 3 s, and their updates are applied
 * on the main thread by FloatWindowHandler. It also registers the receivers that only work
 * registered in code: screen on/off, Home and connectivity for the float window, the toolbar's
 * buttons, and the connectivity event.
 */
public class FloatWindowService extends Service {
    /**
     * Static, so receivers and tasks can read these flags without holding a reference to the
     * service.
     */
    public static boolean screenOff;
    public static boolean isPaused;
    public static boolean isStarted;
    /** Memory in use, in percent, as the float window and the notification show it. */
    public static int memoryPercent;

    /**
     * Created in onCreate, which always runs before onStartCommand schedules the tasks.
     */
    Handler handler;
    WifiManager wifiController;
    private Timer timer;
    private FloatWindowReceiver floatWindowReceiver;
    private ToolbarReceiver toolbarReceiver;
    private MainGlobalReceiver globalReceiver;

    public static void start(Context context) {
        context.startService(new Intent(context, FloatWindowService.class));
    }

    /**
     * Screen-on simply starts the service again; on a running service, startService only calls
     * onStartCommand once more.
     */
    public static void onScreenOn(Context context) {
        start(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new FloatWindowHandler(this);
        // Taken from the application context, so the WifiManager does not hold on to this
        // service's context.
        wifiController = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        floatWindowReceiver = new FloatWindowReceiver();
        registerReceiver(floatWindowReceiver, filter);
        toolbarReceiver = new ToolbarReceiver();
        registerReceiver(toolbarReceiver, new IntentFilter("TOOLBAR_INTENT_FILTER"));
        globalReceiver = new MainGlobalReceiver();
        registerReceiver(globalReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start clears isPaused, even when the timer is already running.
        isPaused = false;
        // Guards against a second timer on repeated start calls. Both tasks first run at delay 0.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new FloatWindowCheckTask(this), 0, 1000);
            timer.scheduleAtFixedRate(new MemoryRefreshTask(this), 0, 3000);
        }
        isStarted = true;
        // START_STICKY has the system recreate the service after it is killed, possibly with a
        // null intent. This method never reads the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isStarted = false;
        isPaused = true;
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and a later
            // onStartCommand builds a new one.
            timer.cancel();
            timer = null;
        }
        // Each receiver was registered in onCreate. Unregistering one that was never registered
        // would throw IllegalArgumentException.
        unregisterReceiver(floatWindowReceiver);
        unregisterReceiver(toolbarReceiver);
        unregisterReceiver(globalReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
