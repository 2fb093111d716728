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

    /** The scanned path or package this item reports; the head shows it as the title. */
    public void setDetail(String detail) {
        packageName = detail;
        setTitle(detail);
    }

}
