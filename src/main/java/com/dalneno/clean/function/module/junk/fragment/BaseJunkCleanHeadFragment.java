/*
 * Head panel shared by the junk clean screens. While a scan reports items, it shows a running size
 * with its unit and a colour that steps up with size, and it shows the final size or a best state
 * once a result arrives. On load it sets a default summary. If a clean happened recently, it
 * starts a scan and shows storage totals, and otherwise it reports the stored result.
 * showResultDetail replaces the summary with the cleaned size and saves the clean time when the
 * event is selected, and getDescText hands that summary to the base class.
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

public abstract class BaseJunkCleanHeadFragment extends FunctionHeadFragment {

    /**
     * Starts as the already-cleared text, is replaced in showResultDetail, and is read through
     * getDescText.
     */
    private String summaryText;

    /**
     * Running total across onItemUpdate calls, which showScanResult overwrites with the event
     * size. For example, updates of 10 and 20 give 30, and a result of 100 then sets it to 100.
     */
    private long totalSize = 0;

    /**
     * 显示大小
     *
     * @param size
     */
    private void startScanAnimation(long size) {
        // 格式化大小
        Map<String, String> sizeMap = FileSizeUtils.formatSizeMapDefault(size);
        // The formatted map is read by the keys "value" and "unit" for the two text views.
        titleView.setText(sizeMap.get("value"));
        unitView.setText(sizeMap.get("unit"));
    }

    /**
     * 扫描结果展示
     *
     * @param data
     */
    private void showScanResult(@NonNull JunkScanEvent data) {
        // Later onItemUpdate calls add to this final size rather than to the running count.
        totalSize = data.getSize();
        startScanAnimation(data.getSize());
        setHeadColor(getSizeColor(data.getSize()));
        descView.setText(context.getString(R.string.suggest_clean));
    }

    /**
     * 显示扫描路径
     *
     * @param path
     */
    private void showScanningPath(String path) {
        scanDesc.setText(context.getString(R.string.scanningPath) + context.getString(R.string.function_size_separator)
            + path);
    }

    /**
     * 根据大小获取颜色
     */
    private int getSizeColor(long size) {
        // The first threshold that size is below picks the colour, checked in ascending order;
        // 70000000 falls between limit1 and limit2 and gives color_function_2; sizes at or
        // above limit5 give color_function_6.
        long limit1 = 62914560L;
        long limit2 = 83886080L;
        long limit3 = 125829120L;
        long limit4 = 209715200L;
        long limit5 = 314572800L;
        return size < limit1 ? R.color.color_function_1 : (size < limit2 ? R.color.color_function_2
            : (size < limit3 ? R.color.color_function_3 : (size < limit4 ? R.color.color_function_4
                : (size < limit5 ? R.color.color_function_5 : R.color.color_function_6))));
    }

    /**
     * 已经清理(优化)
     */
    private void resetSummary() {
        summaryText = context.getString(R.string.main_already_clear);
    }

    /**
     * 判断是否已清理
     */
    private void updateInitialState() {
        final boolean cleaned = isCleanedRecently();
        if (cleaned) {
            // Runs when isCleanedRecently is true; otherwise the base reportResult is used.
            showStorageInfo();
        } else {
            reportResult();
        }
    }

    /**
     * 显示存储信息
     */
    private void showStorageInfo() {
        startScan();
        contextView.setText(buildStorageText());
    }

    /**
     * 存储信息
     *
     * @return
     */
    private String buildStorageText() {
        // 获取存储信息
        StorageStats storage = StorageUtils.getStorageInfo(context);
        // Total capacity adds the sd and internal totals. usedLabel holds the sum of both
        // available values and is shown after the available label.
        String totalLabel = FileSizeUtils.formatSizeDefault(storage.sdTotal + storage.total);
        String usedLabel = FileSizeUtils.formatSizeDefault(storage.available + storage.sdAvailable);
        String devider = context.getString(R.string.function_size_separator);
        return context.getString(R.string.main_storage_size) + devider + totalLabel + "    "
            + context.getString(R.string.available) + devider + usedLabel;
    }

    @Override
    public void onItemUpdate(CleanItem item) {
        if (item != null) {
            // Each reported item adds its size, so the head counts up as the scan proceeds; a null
            // item changes nothing.
            totalSize += item.getSize();
            startScanAnimation(totalSize);
            showScanningPath(item.getTitle());
            setHeadColor(getSizeColor(totalSize));
        }
    }

    @Override
    protected void loadData() {
        resetSummary();
        updateInitialState();
    }

    @Override
    public void showResult(TaskResult result) {
        if (result == null) {
            return;
        }
        // The result must be a JunkScanEvent; a size of 0 or less shows the best state instead of
        // a size.
        final JunkScanEvent data = (JunkScanEvent)result;
        if (data.size > 0) {
            showScanResult(data);
        } else {
            showBestState();
        }
    }

    @Override
    protected void showResultDetail(TaskResult result) {
        final JunkSelectableEvent event = (JunkSelectableEvent)result;
        // Math.abs keeps the shown amount positive, so a size of -2048 is formatted the same as
        // 2048.
        summaryText = context.getString(R.string.func_one_key_clear,
            FileSizeUtils.formatSizeDefault(Math.abs(event.size)));
        // 保存时间
        if (event.isSelected()) {
            // Only events marked selected save the clean time.
            saveCleanTime();
        }
    }

    @Override
    protected void onScanBegin() {
        // 扫描中...
        descView.setText(context.getString(R.string.scaning));
    }

    @Override
    protected void onScanEnd() {
        descView.setText(context.getString(R.string.cleaning));
    }

    @Override
    protected String getDescText() {
        return summaryText;
    }
}
