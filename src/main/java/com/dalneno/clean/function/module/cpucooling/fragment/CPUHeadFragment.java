/*
 * Shows the CPU cooling header. It counts up the temperature with a matching color as
 * CpuTemperatureState updates arrive, then writes a good or bad health text. The health text
 * appears only once both the final cooling state and the scan result have arrived, in either
 * order, which coolingDone and scanDone track.
 */
package com.dalneno.clean.function.module.cpucooling.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.fragment.FunctionHeadFragment;
import com.dalneno.clean.function.module.cpucooling.model.CpuTemperatureState;
import com.dalneno.clean.function.module.memory.model.MemoryResult;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean2.pro.R;

/**
 * <p>Cpu降温页面的头部控件</p>
 *
 */
public class CPUHeadFragment extends FunctionHeadFragment {

    public final static String TAG = CPUHeadFragment.class.getSimpleName();

    @Override
    protected String getDescText() {
        return context.getString(R.string.main_already_clear);
    }

    @Override
    protected String getTitleText() {
        return context.getString(R.string.cpu_cooling);
    }

    @Override
    public void onItemUpdate(CleanItem item) {
        // A state with active set marks the end of the count; earlier states carry the current
        // step as the temperature.
        if (item != null) {
            CpuTemperatureState state =(CpuTemperatureState) item;
            if (state.active) {
                coolingDone = true;
                if (scanDone) {
                    updateHealthText();
                }
            } else {
                temperature =  state.temperature;
                setTitleText(temperature + "");
                setHeadColor(applyTint(temperature));
            }

        }
    }

    private  void setTitleText(String temperature) {
        titleView.setText(temperature);
    }
    private  int applyTint(int temperature) {
        // Bands are up to 20, 21 to 48, 49 to 53, 54 to 58, then above 58; for example 50 falls in
        // the third band.
        if (temperature <= 20L) {
            return R.color.color_function_cpu_1;
        } else if (temperature <= 48) {
            return R.color.color_function_cpu_2;
        } else if (temperature <= 53) {
            return R.color.color_function_cpu_3;
        } else if (temperature <= 58) {
            return R.color.color_function_cpu_4;
        } else {
            return R.color.color_function_cpu_5;
        }

    }

    @Override
    protected void loadData() {

        readArguments();
        bindNothing();
        updateState();
    }

    @Override
    protected void showResult(TaskResult result) {

        scanDone = true;
        if (coolingDone)
            updateHealthText();
    }

    @Override
    protected void showResultDetail(TaskResult result) {

        if (((MemoryResult) result).expanded) {
            // The clean time is saved only for results marked expanded.
            saveCleanTime();
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("")) {

            }
        }
    }

    private void bindNothing() {

    }

    private void updateState() {
        // After a recent clean the unit is hidden and a scan starts; otherwise reportResult is
        // called.
        if (isCleanedRecently()) {
            showCoolingDone();
        } else {
            reportResult();
        }
    }

    private void showCoolingDone() {
        hideIcon();
        showDefaultState();
    }

    private void hideIcon() {
        unitView.setVisibility(View.INVISIBLE);
    }

    private boolean coolingDone = false;

    private boolean scanDone = false;

    @Override
    protected void onScanBegin() {

        // During the scan the degree sign sits in the description view and the context view shows
        // the scanning text.
        descView.setText("℃");
        contextView.setText(context.getString(R.string.scaning));
    }

    @Override
    protected void onScanEnd() {
        descView.setText(context.getString(R.string.cpu_temperature_cooling));
    }

    void showDefaultState() {

        startScan();
    }

    public void updateHealthText() {
        // Uses the last inactive temperature, so 48 gives the good text and 49 the bad one.
        contextView.setText(temperature > 48 ? context.getString(R.string.cpu_health_bad) : context.getString(R.string.cpu_health_good));
    }

    private int temperature ;


}
