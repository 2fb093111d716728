/*
 * Loads the running-process list on its own thread and hands it to the cleaner's listener there,
 * without progress events.
 */
package com.dalneno.clean.function.module.memory.cleaner;

import com.dalneno.clean.data.CacheItem;

import java.util.List;

class ProcessLoadThread extends Thread {

    final ProcessCleaner manager;

    ProcessLoadThread(ProcessCleaner manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        List<CacheItem> processList = manager.getRunningProcesses();
        manager.notifyProcessList(processList);
    }
}
