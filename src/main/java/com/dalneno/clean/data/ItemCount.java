/*
 * Immutable wrapper for one int, set in the constructor and only read afterwards.
 */
package com.dalneno.clean.data;

/**
 * A clean service's progress step posted on the EventBus: 2 memory, 4 junk files, 8 done.
 */
public class ItemCount {
    private final int count;

    public ItemCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
