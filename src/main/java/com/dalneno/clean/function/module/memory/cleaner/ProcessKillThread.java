/*
 * Kills a list of processes on its own thread, walking from the last item to the first, adding up
 * each item's size and killing its package. The total then goes to the cleaner's listener on this
 * thread, and it is 0 for a null or empty list.
 */
package com.dalneno.clean.function.module.memory.cleaner;

import com.dalneno.clean.data.CacheItem;

import java.util.List;

class ProcessKillThread extends Thread {

    final ProcessCleaner manager;
    final List processes;

    ProcessKillThread(ProcessCleaner manager, List processes) {
        this.manager = manager;
        this.processes = processes;
    }

    @Override
    public void run() {
        super.run();
        long memorySize = 0;
        if (null != processes && processes.size() > 0) {
            int size = processes.size();
            for (int i = size - 1; i >= 0; i--) {
                memorySize += ((CacheItem) processes.get(i)).size;
                ProcessCleaner.getInstance(manager.context).killProcess(
                        ((CacheItem) processes.get(i)).name);
            }
        }

        manager.notifyMemoryFreed(memorySize);
    }
}
