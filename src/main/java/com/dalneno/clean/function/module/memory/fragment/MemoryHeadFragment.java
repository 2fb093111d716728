/*
 * Header of the memory clean screen: it shows a running size total with its unit, a colour band
 * for that size, and the device's total and available memory. loadData either starts a scan or
 * reports a result, depending on isCleanedRecently. During cleaning, onItemUpdate adds item sizes
 * to selectedSize or subtracts them, and showResult reads that total to choose between the
 * best-state text and the optimise suggestion.
 */
package com.dalneno.clean.function.module.memory.fragment;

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

public class MemoryHeadFragment extends FunctionHeadFragment {

    public static final String TAG = MemoryHeadFragment.class.getSimpleName();

    /**
     * Running byte total built up by onItemUpdate; showResult treats 0 as nothing to clean.
     */
    private long selectedSize = 0;

    private void startScanAnimation(long size) {
        Map<String, String> map = FileSizeUtils.formatSizeMapDefault(size);
        titleView.setText(map.get("value"));
        unitView.setText(map.get("unit"));
    }

    /**
     * Maps a byte count to one of six colours split at 60, 80, 120, 200 and 300 MiB, each bound
     * exclusive. Example: 100 MiB is not below 80 MiB but is below 120 MiB, so it gets
     * color_function_3.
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
    private void showMemoryInfo() {
        String separator = context.getString(R.string.function_size_separator);
        long availableSize = StorageUtils.getAvailableMemory(context);
        final long totalSize = StorageUtils.getTotalMemory(context);

        Map<String, String> type1 = FileSizeUtils.formatSizeMapDefault(availableSize);
        // Builds 'memory size' and the total plus two spaces, then 'available' and the free size,
        // each joined with the localized separator.
        String availableMem = getString(R.string.available) + separator + type1.get("value") + type1.get("unit");

        Map<String, String> type2 = FileSizeUtils.formatSizeMapDefault(totalSize);
        String totalMem = getString(R.string.memory_size) + separator + type2.get("value") + type2.get("unit") + "  ";

        contextView.setText(totalMem + availableMem);
    }

    private void readArguments() {

        Bundle bundle = getArguments();
        if (bundle == null || !bundle.containsKey("")) return;
    }

    private void prepareHead() {

    }

    private void refreshState() {

        // A recent clean starts a fresh scan through showScanned; otherwise reportResult runs.
        if (isCleanedRecently()) {
            showScanned();
        } else {
            reportResult();
        }
    }

    @Override
    public void onItemUpdate(CleanItem item) {
        if (item != null) {
            MemoryCheckItem memoryItem = (MemoryCheckItem) item;
            // Index 0 adds the size and recolours the header; any other index subtracts it and
            // keeps the colour. Example: adds of 50 MiB and 40 MiB give 90 MiB and colour 3, and a
            // later subtraction of 40 MiB leaves 50 MiB.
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
        // With nothing selected, the title shows the best-state text and the description and unit
        // views are hidden.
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

        // The clean time is saved only when the result's expanded flag is set.
        if (memoryResult.expanded) {
            saveCleanTime();
        }
    }

    @Override
    protected void onScanBegin() {
        showMemoryInfo();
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
        return context.getString(R.string.memory_speed_up);
    }

    void showScanned() {
        startScan();
    }

}
