/*
 * Groups memory entries under a task configuration; setChildren keeps the given list itself, so
 * later changes to that list show through.
 */
package com.dalneno.clean.function.module.memory.model;

import com.dalneno.clean.function.config.TaskConfig;

import java.util.List;

/**
 * 内存分组对象
 */
public class MemoryGroup extends TaskConfig {

    public List<AppMemoryItem> children;//内存pkg列表

    public void setChildren(List<AppMemoryItem> childData) {
        this.children = childData;
    }

}
