/*
 * Drives the header of the auto-start screen: a large number of enabled user auto-start apps with
 * its unit, status text while scanning and stopping, and a best state when nothing is left to
 * stop. Progress items update the number during a run, and a final AutoStartResult picks between
 * the best state and the can-stop text.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import android.view.View;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.fragment.FunctionHeadFragment;
import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.clean.function.module.autostart.model.AutoStartProgress;
import com.dalneno.clean.function.module.autostart.model.AutoStartResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

/**
 * 自启动管理界面的head部分UI
 */
public class AutoHeadFragment extends FunctionHeadFragment {

    public static final String TAG = AutoHeadFragment.class.getSimpleName();

    @Override
    protected void loadData() {
        updateStatus();

        unitView.setText(context.getString(R.string.common_num));
    }

    @Override
    public void onItemUpdate(CleanItem item) {
        if (item == null) {
            return;
        }
        AutoStartProgress progress = (AutoStartProgress) item;
        // A positive count, e.g. 4, shows 4 with its description and unit; zero falls back to the
        // best state.
        if (progress.count > 0) {
            titleView.setText(progress.count + "");
            descView.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.VISIBLE);
        } else {
            showBestState();
        }
    }

    /**
     * True for a null or empty result, or when the user groups' selectedCount sums to 0. System
     * groups are skipped, so enabled system apps alone still count as none.
     */
    private boolean noneEnabled(AutoStartResult result) {
        if (result == null || ListUtils.isEmpty(result.items)) {
            return true;
        }

        int count = 0;
        for (AutoStartItem group : result.items) {
            count = !group.systemApp ? count + group.selectedCount : count;
        }
        if (count == 0) {
            return true;
        }

        return false;
    }

    private void updateStatus() {
        if (isCleanedRecently()) {
            startScan();
        } else {
            reportResult();
        }
    }

    @Override
    protected void showResult(TaskResult data) {
        if (data != null) {
            AutoStartResult result = (AutoStartResult) data;
            if (noneEnabled(result)) {
                showBestState();
            } else {
                // Only a result with apps left to stop says so.
                descView.setText(context.getString(R.string.can_stop));
            }
        }
    }

    @Override
    protected void showResultDetail(TaskResult data) {

    }

    /**
     * Sets the suggestion text and the scanning label while a scan runs; onScanEnd swaps the label
     * for the stopping text.
     */
    @Override
    protected void onScanBegin() {
        contextView.setText(context.getString(R.string.auto_start_suggest_tip));
        descView.setText(context.getString(R.string.scaning));
    }

    @Override
    protected void onScanEnd() {
        descView.setText(context.getString(R.string.stoping));
    }

    @Override
    protected String getTitleText() {
        return context.getString(R.string.auto_launch_manager);
    }

    @Override
    protected String getDescText() {
        return context.getString(R.string.main_already_clear);
    }

}
