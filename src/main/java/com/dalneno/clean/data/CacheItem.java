/*
 * Mutable holder with public fields and no logic.
 */
package com.dalneno.clean.data;

import android.graphics.drawable.Drawable;

/**
 * A running app as the one-key clean lists it: package name, label, icon and memory size.
 * selected marks a process that is left out (system or unknown).
 */
public class CacheItem {
    public String name;
    public String path;
    public Drawable icon;
    public long size;
    public boolean selected;
    public int pid;
    public int uid;

    public CacheItem() {
    }

    /**
     * Fills only name, pid and uid; path and icon stay null, size stays 0 and selected stays false
     * until set.
     */
    public CacheItem(String name, int pid, int uid) {
        this.name = name;
        this.pid = pid;
        this.uid = uid;
    }
}
