/*
 * Clean result read by the head fragment: size feeds the summary as an absolute value, and
 * selected decides whether the clean time is saved.
 */
package com.dalneno.clean.function.module.junk.event;

import com.dalneno.clean.function.result.TaskResult;

/**
 * Description: 清理结果事件
 */
public class JunkSelectableEvent extends TaskResult {
    private boolean selected;

    public long size;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
