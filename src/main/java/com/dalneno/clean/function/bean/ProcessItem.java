/*
 * Mutable row model with public fields and no logic; a group row holds its child rows in children.
 */
package com.dalneno.clean.function.bean;

import java.util.List;

/**
 * One row of a function screen's expandable list: a group with its children, or a child.
 * checkState is 0 none, 1 all, 2 part checked; groupState is 1 open, 0 closed, 2 no data.
 */
public class ProcessItem {
    public String title;
    public String path;
    public long size;
    public String sizeText;
    public List<ProcessItem> children;
    public int checkState;
    /**
     * checkIcon and groupIcon sit beside checkState and groupState. Nothing here keeps each pair
     * in step, so code that changes a state must set its icon as well.
     */
    public int checkIcon;
    public int groupState;
    public int groupIcon;
    public int selectedCount;
    public long selectedSize;
}
