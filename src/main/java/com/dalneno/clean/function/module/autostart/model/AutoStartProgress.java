package com.dalneno.clean.function.module.autostart.model;

import com.dalneno.clean.function.bean.CleanItem;

/**
 * Published while scanning and rebuilt by refreshState. The shown callers always leave index at 0.
 */
public class AutoStartProgress extends CleanItem {

    // current progress index
    public int index;

    // number of enabled user auto-start apps
    public int count;

}
