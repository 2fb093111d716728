/*
 * Specialises the junk content screen for install packages. It shows one scan category keyed
 * "scanning_apk", starts the controller's default scan, and routes results by their path.
 */
package com.dalneno.clean.function.module.junk.fragment;

import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean2.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 安装包清理界面
 *
 */
public class ApkCleanContentFragment extends BaseJunkCleanContentFragment {
    public static final String TAG = ApkCleanContentFragment.class.getSimpleName();

    @Override
    public void onResult(TaskResult result) {
        // The result must be non-null. A "clean_depth" path goes to updateResult with 2000L, a
        // "scanning_apk" path is treated as the scan result, and any other path is ignored.
        if ("clean_depth".equals(result.getPath())) {
            updateResult(result, 2000L);
        } else if ("scanning_apk".equals(result.getPath())) {
            handleScanResult(result);
        }
    }

    @Override
    protected List<FileItem> createScanItems() {
        List<FileItem> items = new ArrayList<>();
        items.add(createScanItem(context.getString(R.string.junkUnpk), "scanning_apk"));
        return items;
    }

    @Override
    protected void startScan() {
        // Runs after the base class has shown the loading view with the single category.
        controller.startDefaultScan();
    }
}
