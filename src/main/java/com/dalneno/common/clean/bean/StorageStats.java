/*
 * A plain holder; every count starts at 0 until a caller fills it in.
 */
package com.dalneno.common.clean.bean;

/**
 * Total and available bytes of the primary storage and of a secondary SD volume.
 */
public class StorageStats {
    public long total;
    public long available;
    public long sdTotal;
    public long sdAvailable;
}
