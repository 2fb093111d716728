package com.dalneno.clean.function.module.junk.model;

import android.graphics.drawable.Drawable;

import com.dalneno.clean.function.bean.ProcessItem;

/**
 * Description: 垃圾清理对象
 */
public class JunkItem extends ProcessItem {
    /**
     * 图标 Drawable，子项使用，不为空时优先显示
     */
    public Drawable icon;
    /**
     * 图标资源id，子项使用
     */
    public int iconResId;
    /**
     * 描述
     */
    public String description;
    /**
     * 排序优先级
     */
    public int priority;
}
