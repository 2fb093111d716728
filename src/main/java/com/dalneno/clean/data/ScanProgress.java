/*
 * Mutable event payload for a scan: counts, byte totals and status start at 0 and items at null
 * until set, and each setter writes its public field and nothing else.
 */
package com.dalneno.clean.data;

import java.util.List;

/**
 * A scan's progress or result, posted on the EventBus.
 */
public class ScanProgress<T> {
    public int scannedCount;
    public int totalCount;
    public long bytesScanned;
    public long totalBytes;
    public long bytesFreed;
    public int status;
    public List<T> items;

    public void setScannedCount(int scannedCount) {
        this.scannedCount = scannedCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setBytesScanned(long bytesScanned) {
        this.bytesScanned = bytesScanned;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setBytesFreed(long bytesFreed) {
        this.bytesFreed = bytesFreed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setItems(List<T> items) {
        // The list is stored as given, not copied, so later changes to it show in this event.
        this.items = items;
    }
}
