/*
 * Drives the header of the power-saving screen. It counts scanned items that are not selected and
 * shows that count as the title. When the result arrives, a non-zero count brings a suggestion to
 * put apps to sleep; a zero count shows the best state with the description and unit hidden.
 * Loading either shows the count unit and starts a scan, or reports the stored result, depending
 * on isCleanedRecently.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.fragment.FunctionHeadFragment;
import com.dalneno.clean.function.module.memory.model.MemoryCheckItem;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean2.pro.R;

public class SavePowerHeadFragment extends FunctionHeadFragment {

    /**
     * 扫描结果
     */
    private long sleepCount;
    public static final String TAG = SavePowerHeadFragment.class.getSimpleName();

    public SavePowerHeadFragment() {
        // Starts at zero; onItemUpdate is the only method here that changes it.
        sleepCount = 0;
    }

    /**
     * 显示建议提示
     */
    private void showSuggestTip() {
        contextView.setText(context.getString(R.string.lock_screen_suggest_tip));
    }

    private void checkArguments() {
        final Bundle arguments = getArguments();
        if(arguments != null && arguments.containsKey("")) {

        }
    }

    private void resetState() {

    }

    private void refreshStatus() {
        //先看是否需要去扫存储
        if (isCleanedRecently()) {
            showNormalState();
        } else {
            reportResult();
        }
    }

    @Override
    public void onItemUpdate(CleanItem item) {
        if(item != null) {
            // The cast assumes every progress item is a MemoryCheckItem; only unselected ones add
            // to the count.
            MemoryCheckItem chechItem = (MemoryCheckItem) item;
            if(!chechItem.selected) {
                sleepCount++;
            }
            // Example: three updates that include two unselected items leave the title at "2".
            titleView.setText("" + sleepCount);
        }
    }

    @Override
    protected void loadData() {
        checkArguments();
        resetState();
        refreshStatus();
    }

    @Override
    protected void showResult(TaskResult result) {
        // Zero means no unselected item was reported, which is treated as nothing left to do.
        if(sleepCount != 0) {
            descView.setText(context.getString(R.string.suggest_sleep));
        }
        else {
            titleView.setText(context.getString(R.string.best_state));
            descView.setVisibility(View.GONE);
            unitView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showResultDetail(TaskResult result) {

    }

    @Override
    protected void onScanBegin() {
        showSuggestTip();
        descView.setText(context.getString(R.string.scaning));
    }

    @Override
    protected void onScanEnd() {
        descView.setText(context.getString(R.string.cleaning));
    }

    @Override
    protected String getTitleText() {
        return context.getString(R.string.save_power_title);
    }

    @Override
    protected String getDescText() {
        return context.getString(R.string.main_already_clear);
    }


    // =========== 点击 从普通状态 -> 扫描状态

    /**
     * 显示普通状态
     */
    void showNormalState() {
        unitView.setText(context.getString(R.string.common_num));
        startScan();
    }
}
