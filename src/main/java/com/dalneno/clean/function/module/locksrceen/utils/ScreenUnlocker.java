package com.dalneno.clean.function.module.locksrceen.utils;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

public class ScreenUnlocker {
    static ScreenUnlocker instance = null;
    private final int timeoutMillis = 15000;
    private Object lock = new Object();
    private KeyguardManager.KeyguardLock keyguardLock = null;
    private PowerManager.WakeLock wakeLock = null;

    public ScreenUnlocker() {}

    public static ScreenUnlocker getInstance() {
        if(instance == null) {
            instance = new ScreenUnlocker();
        }
        return instance;
    }


    public void wakeUpAndUnlock(Context context) {
        synchronized(lock) {
            try {
                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP
                this.wakeLock = pm.newWakeLock(268435462, "bright");
                this.wakeLock.acquire((long)this.timeoutMillis);
                KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
                // A lock still held from an earlier call is kept, so restoreKeyguard re-enables it.
                if (this.keyguardLock == null) {
                    this.keyguardLock = km.newKeyguardLock("unLock");
                    this.keyguardLock.disableKeyguard();
                }
            } catch (Exception e) {
                Log.e("keyguard", e.toString());
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void restoreKeyguard(Context context) {
        synchronized(lock) {
            try {
                if (this.keyguardLock != null) {
                    this.keyguardLock.reenableKeyguard();
                    this.keyguardLock = null;
                }

                if(this.wakeLock != null) {
                    this.wakeLock.release();
                    this.wakeLock = null;
                }
            } catch (Exception e) {
                Log.e("keyguard", e.toString());
            }

        }
    }
}
