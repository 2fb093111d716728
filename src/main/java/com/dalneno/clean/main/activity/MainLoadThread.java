/*
 * Walks the scan's junk list on a background thread and kills the process of each app-memory entry
 * by name.
 */
package com.dalneno.clean.main.activity;

import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;

import java.util.ArrayList;

/**
 * The boost of a one-key clean: kills the background processes of the apps the scan found.
 */
class MainLoadThread extends Thread {
    final MainActivity activity;

    MainLoadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Iterates a snapshot, so changes to junkItems while the kills run do not disturb the
        // loop.
        for (ProcessItem item : new ArrayList<ProcessItem>(activity.junkItems)) {
            if (item instanceof AppMemoryItem) {
                activity.memoryScanner.killProcess(((AppMemoryItem) item).name);
            }
        }
    }
}
