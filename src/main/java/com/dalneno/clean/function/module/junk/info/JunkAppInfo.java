package com.dalneno.clean.function.module.junk.info;

import com.dalneno.clean.function.bean.CleanItem;

/**
 * Description: 带包名的清理项
 */
public class JunkAppInfo extends CleanItem {

    private String packageName;

    /**
     * onProgress shows an item only when this name is non-empty.
     */
    public String getPackageName() {
        return packageName;
    }

}
