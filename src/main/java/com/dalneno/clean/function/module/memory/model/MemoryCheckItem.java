/*
 * Adds an index and a selection flag to a clean item.
 */
package com.dalneno.clean.function.module.memory.model;

import com.dalneno.clean.function.bean.CleanItem;

/**
 * 清理项
 */
public class MemoryCheckItem extends CleanItem {
    public int index;
    public boolean selected;
}
