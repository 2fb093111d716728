/*
 * Specialises the junk content screen for app cache. It shows one scan category keyed
 * "scanning_cach", starts the controller's default cache scan, and routes results by their path.
 */
package com.dalneno.clean.function.module.junk.fragment;

import com.dalneno.clean.function.bean.FileItem;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean2.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: APP 存储缓存清理界面
 *
 */
public class CachCleanContentFragment extends BaseJunkCleanContentFragment {
    public static final String TAG = CachCleanContentFragment.class.getSimpleName();

    /**
     * 结果回调
     *
     * @param result
     */
    @Override
    public void onResult(TaskResult result) {
        // The result must be non-null. "clean_depth" goes to updateResult with 2000L,
        // "scanning_cach" is handled as the scan result, and other paths are ignored.
        if ("clean_depth".equals(result.getPath())) {
            updateResult(result, 2000L);
        } else if ("scanning_cach".equals(result.getPath())) {
            handleScanResult(result);
        }
    }

    /**
     * 需要扫描的数据项
     *
     * @return
     */
    @Override
    protected List<FileItem> createScanItems() {
        List<FileItem> items = new ArrayList<>();
        // The path given here is the same string that onResult matches for this screen's scan
        // result.
        items.add(createScanItem(context.getString(R.string.junkCach), "scanning_cach"));
        return items;
    }

    /**
     * 开始扫描
     */
    @Override
    protected void startScan() {
        controller.startCacheScanDefault();
    }
}
