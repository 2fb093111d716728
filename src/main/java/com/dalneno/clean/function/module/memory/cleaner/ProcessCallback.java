/*
 * Receives the loaded process list and the total bytes freed by a kill run.
 */
package com.dalneno.clean.function.module.memory.cleaner;

import com.dalneno.clean.data.CacheItem;

import java.util.List;

public interface ProcessCallback {
    void onProcessesLoaded(List<CacheItem> processes);

    void onMemoryFreed(long memoryFreed);
}
