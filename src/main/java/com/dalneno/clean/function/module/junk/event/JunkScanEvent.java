/*
 * Scan result that the content and head fragments read. It holds the grouped JunkItems shown in
 * the list and a total size, and a positive size decides whether sizes are shown.
 */
package com.dalneno.clean.function.module.junk.event;

import com.dalneno.clean.function.module.junk.model.JunkItem;
import com.dalneno.clean.function.result.TaskResult;

import java.util.List;

/**
 * Description: 垃圾扫描事件
 */
public class JunkScanEvent extends TaskResult {
    public boolean finished;
    /**
     * 子项内容信息
     */
    public List<JunkItem> items;
    /**
     * 垃圾总大小
     */
    public long size;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
