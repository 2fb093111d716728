/*
 * Posts steps 0 up to maxTemperature minus 1 to temperatureHandler, 30 ms apart; any exception,
 * such as an interrupt during sleep, ends the count silently.
 */
package com.dalneno.clean.function.module.cpucooling.fragment;

class TemperatureThread extends Thread {

            final  CPUContentFragment owner;
            int step = 0;
        TemperatureThread(CPUContentFragment fragment){
            super();
        owner=fragment;
    }
    public void run() {
        try {
            while (step < owner.maxTemperature) {
                owner.temperatureHandler.sendMessage(owner.temperatureHandler.obtainMessage(101, step));
                step++;
                Thread.sleep(30L);
            }
        } catch (Exception e) {
        }

    }

}
