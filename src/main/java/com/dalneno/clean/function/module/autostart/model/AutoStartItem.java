package com.dalneno.clean.function.module.autostart.model;

import android.graphics.drawable.Drawable;

import com.dalneno.clean.function.bean.ProcessItem;

public class AutoStartItem extends ProcessItem {

    // package name, need to handle a list of components.
    public String packageName;

    // icon
    public Drawable icon;

    // components, split by ";", used for enable/disable
    public String componentNames;

    // status
    public boolean enabled;

    // is system flag
    public boolean systemApp;

    /**
     * An ascending sort on this value puts enabled items (0) before disabled ones (1).
     */
    public int getSortOrder() {
        return enabled ? 0 : 1;
    }

}
