/*
 * Reads the battery temperature from the battery broadcast and starts the fragment's cooling count
 * and scan once.
 */
package com.dalneno.clean.function.module.cpucooling.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 获取电池温度
 */

 class BatteryReceiver extends BroadcastReceiver {
    final  CPUContentFragment owner;
    BatteryReceiver ( CPUContentFragment fragment){
        super();
        owner =fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }

        if (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) > 0) {
            // The extra is in tenths of a degree Celsius; it is rounded and raised by 15, so 312
            // gives (int)(0.5+31.2)=31, then 46.
            owner.maxTemperature = (int) (0.5 + intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) * 0.1) + 15;
            // Later broadcasts only update maxTemperature; the thread and the scan start once.
            if (!owner.coolingStarted) {
                owner.startTemperatureThread();
                owner.startScan();
                owner.coolingStarted = true;
            }
        }
    }

}
