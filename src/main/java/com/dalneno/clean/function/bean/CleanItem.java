/*
 * Holds one item reported during a scan: its size, title, description and icon path.
 * FunctionTask.applyItemInfo overwrites the description and icon path from the task config before
 * the item is published.
 */
package com.dalneno.clean.function.bean;

public class CleanItem {
    private long size;
    private String iconPath;
    private String description;
    private String title;

    public long getSize() {
        return size;
    }

    public void setSize(long mSize) {
        this.size = mSize;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String path) {
        this.iconPath = path;
    }
}
