/*
 * Header of the phone clean screen. loadData shows either a fresh scan, when isCleanedRecently is
 * true, or the share of memory in use as a percentage. During cleaning, onItemUpdate keeps a
 * running selectedSize with colour bands, and showResult uses it to pick the best-state or
 * optimise text. Scan start reloads and shows total and available memory.
 */
package com.dalneno.clean.function.module.phonememory.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.fragment.FunctionHeadFragment;
import com.dalneno.clean.function.module.memory.model.MemoryCheckItem;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.utils.FileSizeUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.StorageUtils;

import java.util.Map;

public class PhoneHeadFragment extends FunctionHeadFragment {

    public static final String TAG = PhoneHeadFragment.class.getSimpleName();

    /**
     * Running byte total from onItemUpdate; 0 means nothing was selected for cleaning.
     */
    private long selectedSize = 0;
    /**
     * Filled by loadMemorySizes; showUsagePercent relies on them being loaded first.
     */
    long availableSize = 0;
    long totalSize = 0;

    private void startScanAnimation(long size) {
        Map<String, String> map = FileSizeUtils.formatSizeMapDefault(size);
        titleView.setText(map.get("value"));
        unitView.setText(map.get("unit"));
    }

    /**
     * Six colours split at 60, 80, 120, 200 and 300 MiB, with exclusive upper bounds. Example: 250
     * MiB is not below 200 MiB but is below 300 MiB, so it gets color_function_5.
     */
    private int colorForSize(long size) {

        int redId;
        if (size < 60 * 1024 * 1024L) {
            redId = R.color.color_function_1;
        } else if (size < 80 * 1024 * 1024L) {
            redId = R.color.color_function_2;
        } else if (size < 120 * 1024 * 1024L) {
            redId = R.color.color_function_3;
        } else if (size < 200 * 1024 * 1024L) {
            redId = R.color.color_function_4;
        } else if (size < 300 * 1024 * 1024L) {
            redId = R.color.color_function_5;
        } else {
            redId = R.color.color_function_6;
        }
        return redId;
    }

    /**
     * 显示可用内存和总内存的情况
     */
    private void loadMemorySizes() {
        String separator = context.getString(R.string.function_size_separator);
        // Stores the sizes in fields as well as showing them, so the later percentage maths can
        // use them.
        availableSize = StorageUtils.getAvailableMemory(context);
        totalSize = StorageUtils.getTotalMemory(context);

        Map<String, String> availableSizeMap = FileSizeUtils.formatSizeMapDefault(availableSize);
        String availableMem = getString(R.string.available) + separator + availableSizeMap.get("value") + availableSizeMap.get("unit");

        Map<String, String> totalSizeMap = FileSizeUtils.formatSizeMapDefault(totalSize);
        String totalMem = getString(R.string.memory_size) + separator + totalSizeMap.get("value") + totalSizeMap.get("unit") + "  ";

        contextView.setText(totalMem + availableMem);
    }

    private void readArguments() {

        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey("")) return;
    }

    private void prepareHead() {

    }

    private void refreshState() {

        if (isCleanedRecently()) {
            showDefault();
        } else {
            showUsagePercent();
        }
    }

    @Override
    public void onItemUpdate(CleanItem item) {
        if (item != null) {
            MemoryCheckItem memoryItem = (MemoryCheckItem) item;
            // Index 0 adds the item size and updates the colour; other indexes subtract it without
            // a colour change. Example: adding 150 MiB and then 30 MiB gives 180 MiB and colour 4.
            if (memoryItem.index == 0) {
                selectedSize += memoryItem.getSize();
                startScanAnimation(selectedSize);
                setHeadColor(colorForSize(selectedSize));
            } else {
                selectedSize -= memoryItem.getSize();
                startScanAnimation(selectedSize);
            }

        }
    }

    @Override
    protected void loadData() {
        readArguments();
        prepareHead();
        refreshState();
    }

    @Override
    protected void showResult(TaskResult result) {
        // No selected bytes means the best-state title, with the description and unit views
        // hidden.
        if (selectedSize == 0) {
            titleView.setText(context.getString(R.string.best_state));
            descView.setVisibility(View.GONE);
            unitView.setVisibility(View.GONE);
        } else {
            descView.setText(context.getString(R.string.suggest_optimize));
        }
    }

    @Override
    protected void showResultDetail(TaskResult result) {
        MemoryResult memoryResult = (MemoryResult) result;

        // Saves the clean time only when the result's expanded flag is set.
        if (memoryResult.expanded) {
            saveCleanTime();
        }
    }

    @Override
    protected void onScanBegin() {
        loadMemorySizes();
        descView.setText(context.getString(R.string.scaning));
    }

    @Override
    protected void onScanEnd() {
        descView.setText(context.getString(R.string.cleaning));
    }

    @Override
    protected String getDescText() {
        return context.getString(R.string.main_already_clear);
    }

    @Override
    protected String getTitleText() {
        return context.getString(R.string.mobile_clean);
    }

    void showUsagePercent() {
        // Sizes must be loaded before the percentage is computed.
        loadMemorySizes();
        // INVISIBLE hides the scan layout but keeps its space, and the unit view is reused for the
        // 'already used' label.
        scanLayout.setVisibility(View.INVISIBLE);
        unitView.setText(getString(R.string.already_use));
        descView.setText("");

        // The used share is truncated by the int cast. Example: a total of 4 GiB with 1 GiB
        // available gives 75.0, shown as '75%'; 74.9 would show '74%'.
        double percent = ((double) (totalSize - availableSize) / (double) totalSize) * 100;
        titleView.setText((int) percent + "%");
    }

    void showDefault() {
        startScan();
    }

}
