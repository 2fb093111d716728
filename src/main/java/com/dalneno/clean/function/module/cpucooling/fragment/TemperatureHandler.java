/*
 * Turns each counting step from TemperatureThread into a CpuTemperatureState for the header.
 */
package com.dalneno.clean.function.module.cpucooling.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.function.module.cpucooling.model.CpuTemperatureState;

/**
 * 降温过程
 */
 class TemperatureHandler extends Handler {
      final  CPUContentFragment owner;
    TemperatureHandler(CPUContentFragment fragment){super();
        owner=fragment;}
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    int temperature = (int) msg.obj;
                    int value = owner.maxTemperature - temperature;
                    // The difference is 1 only for the last step, maxTemperature minus 1; that
                    // step reports maxTemperature with active set, so 46 gives steps 0 to 44 as
                    // inactive and then a final 46.
                    if (value == 1) {
                        owner.showItem(new CpuTemperatureState(owner.maxTemperature,true));
                    } else {
                        owner.showItem(new CpuTemperatureState(temperature, false));
                    }
                    break;
                default:
                    break;
            }
        }


}
