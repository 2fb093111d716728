/*
 * Drives the header of the junk-cleaning screen. During a scan it adds each reported item's size
 * to a running total and shows the formatted size, the current path and a background color chosen
 * by size band. When the scan result arrives, the total is replaced by the result's size, or the
 * best state is shown for a size of zero or less. After cleaning, showResultDetail builds the
 * message that getDescText returns and records the clean time when the event is selected.
 */
package com.dalneno.clean.function.module.junk.fragment;

import android.support.annotation.NonNull;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.fragment.FunctionHeadFragment;
import com.dalneno.clean.function.module.junk.event.JunkScanEvent;
import com.dalneno.clean.function.module.junk.event.JunkSelectableEvent;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.bean.StorageStats;
import com.dalneno.common.clean.util.StorageUtils;

import java.util.Map;

public class JunkCleanHeadFragment extends FunctionHeadFragment {

    public static final String TAG = JunkCleanHeadFragment.class.getSimpleName();

    /**
     * Running byte total: onItemUpdate adds to it, and showScanResult sets it to the final result
     * size.
     */
    private long totalSize = 0;
    private String clearMessage;

    /**
     * 显示扫描结果
     */
    private void showScanResult(@NonNull JunkScanEvent result) {
        // Overwrites the running total so the header matches the result even if the item updates
        // summed to something else.
        totalSize = result.getSize();
        startScanAnimation(result.getSize());

        //设置顶部背景色
        int color = colorForSize(result.getSize());
        setHeadColor(color);

        descView.setText(context.getString(R.string.suggest_clean));
    }

    /**
     * Bands in MiB: below 60, 80, 120, 200 and 300, then anything larger. For example, 100 MiB
     * fails the first two checks and returns color_function_3. The largest product, 300 * 1024 *
     * 1024, still fits in an int.
     */
    private int colorForSize(long size) {
        if(size < 60 * 1024 * 1024) {
            return R.color.color_function_1;
        } else if(size < 80 * 1024 * 1024) {
            return R.color.color_function_2;
        } else if(size < 120 * 1024 * 1024) {
            return R.color.color_function_3;
        } else if(size < 200 * 1024 * 1024) {
            return R.color.color_function_4;
        } else if(size < 300 * 1024 * 1024) {
            return R.color.color_function_5;
        } else {
            return R.color.color_function_6;
        }
    }

    private void showScanningPath(String text) {
        scanDesc.setText(context.getString(R.string.scanningPath) + context.getString(R.string.function_size_separator) + text);
    }

    /**
     * 已经清理完成的文本
     */
    private void initClearMessage() {
        clearMessage = context.getString(R.string.main_already_clear);
    }

    /**
     * 先看是否需要去扫存储
     */
    private void refreshState() {
        if(isCleanedRecently()) {
            showStorageState();
        }
        else {
            reportResult();
        }
    }

    /**
     * 显示大小及单位
     */
    private void startScanAnimation(long result) {
        // The map's "value" and "unit" entries fill the number view and the unit view separately.
        Map<String, String> size = FileSizeUtils.formatSizeMapDefault(result);
        titleView.setText(size.get("value"));
        unitView.setText(size.get("unit"));
    }

    /**
     * 刚刚扫描过存储的状态
     */
    private void showStorageState() {
        startScan();
        contextView.setText(buildStorageText());
    }

    /**
     * 存储中与可用
     */
    private String buildStorageText() {
        StorageStats storage = StorageUtils.getStorageInfo(context);
        // The first figure sums total internal and SD space; the second sums available internal
        // and SD space.
        String sizeTotal = FileSizeUtils.formatSizeDefault(storage.sdTotal + storage.total);
        String sizeUsed = FileSizeUtils.formatSizeDefault(storage.available + storage.sdAvailable);
        String separator = context.getString(R.string.function_size_separator);
        String desc = context.getString(R.string.main_storage_size) + separator + sizeTotal;
        desc += "    " + context.getString(R.string.available) + separator + sizeUsed;
        return desc;
    }

    private void resetProgress() {

    }

    /**
     * 扫描过程中
     */
    @Override
    public void onItemUpdate(CleanItem item) {
        if(item != null) {
            // Example: items of 30 MiB and then 40 MiB make the total 70 MiB, which falls in the
            // 60 to 80 band and selects color_function_2.
            totalSize += item.getSize();
            startScanAnimation(totalSize);
            showScanningPath(item.getTitle());
            int color = colorForSize(totalSize);
            setHeadColor(color);
        }
    }

    @Override
    protected String getTitleText() {
        return context.getString(R.string.clear_anim_deep_clear);
    }

    @Override
    protected String getDescText() {
        return clearMessage;
    }

    @Override
    protected void loadData() {
        initClearMessage();
        // initClearMessage runs first, so the clear message is set before the state is shown.
        refreshState();
        resetProgress();
    }

    @Override
    public void showResult(TaskResult taskResult) {
        if(taskResult != null) {
            // The cast assumes the task result is a JunkScanEvent; a null result is ignored.
            JunkScanEvent result = (JunkScanEvent) taskResult;
            if(result.size > 0) {
                showScanResult(result);
            }
            else {
                showBestState();
            }
        }
    }

    @Override
    protected void showResultDetail(TaskResult result) {
        JunkSelectableEvent event = (JunkSelectableEvent) result;
        // Math.abs shows the cleaned size as a positive amount whatever sign the event carries.
        clearMessage = context.getString(R.string.func_one_key_clear, FileSizeUtils.formatSizeDefault(Math.abs(event.size)));
        if(event.isSelected()) {
            saveCleanTime();
        }
    }

    @Override
    protected void onScanBegin() {
        descView.setText(context.getString(R.string.scaning));
    }

    @Override
    protected void onScanEnd() {
        descView.setText(context.getString(R.string.cleaning));
    }
}
