/*
 * Holds one app's memory entry; state 1 makes the adapter show an arrow and hide the count.
 */
package com.dalneno.clean.function.module.memory.model;

import android.graphics.drawable.Drawable;

import com.dalneno.clean.function.bean.ProcessItem;

/**
 * 应用内存
 */
public class AppMemoryItem extends ProcessItem {
    public Drawable icon;
    public int state;
    public String name;
}
