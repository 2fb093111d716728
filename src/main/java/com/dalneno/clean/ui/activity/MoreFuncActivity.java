/*
 * Menu screen that lists cleaning and speed-up features and opens FunctionActivity for the row
 * that is tapped. The BaseActivity hooks split the setup: initViews inflates activity_more,
 * setListeners looks up the seven SettingView rows, loadData sets the toolbar title, and initOther
 * registers this activity as the click listener of each row. initOther dereferences the fields
 * that setListeners fills, so setListeners has to run first. After that, onClick does all the work
 * by mapping the tapped row's id to a FunctionActivity launch plus tracking.
 */
package com.dalneno.clean.ui.activity;

import android.view.View;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.ui.view.SettingView;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;

/**
 * 更多功能页
 */
public class MoreFuncActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MoreFuncActivity.class.getSimpleName();

    /**
     * These row fields stay null until setListeners assigns them, and both initOther and onClick
     * depend on them.
     */
    private SettingView memorySpeedUpView;
    private SettingView cpuCoolView;
    private SettingView autoLaunchView;
    private SettingView screenDormantView;
    private SettingView apkCleanView;
    private SettingView fileResiduesCleanView;
    private SettingView appCacheView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_more);
    }

    @Override
    protected void setListeners() {
        // The lookups happen here and not in initViews, so any hook that runs before this one sees
        // null fields.
        memorySpeedUpView = (SettingView) findView(R.id.sv_memory_speedUp);
        cpuCoolView = (SettingView) findView(R.id.sv_cpu_cool);
        autoLaunchView = (SettingView) findView(R.id.sv_auto_launch);
        screenDormantView = (SettingView) findView(R.id.sv_local_screen_dormant);
        apkCleanView = (SettingView) findView(R.id.mSvApkClean);
        fileResiduesCleanView = (SettingView) findView(R.id.mSvFileResiduesClean);
        appCacheView = (SettingView) findView(R.id.mSvAppCach);
    }

    @Override
    protected void loadData() {
        setToolbarTitle(R.string.action_more_func);
    }

    @Override
    protected void initOther() {
        memorySpeedUpView.setOnClickListener(this);
        cpuCoolView.setOnClickListener(this);
        autoLaunchView.setOnClickListener(this);
        screenDormantView.setOnClickListener(this);
        apkCleanView.setOnClickListener(this);
        fileResiduesCleanView.setOnClickListener(this);
        appCacheView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The switch has no default case, so a click from a view whose id is not one of the seven
        // rows does nothing.
        switch (view.getId()) {
            case R.id.sv_memory_speedUp://内存加速（各项功能）
                FunctionActivity.start(this, 0);
                AnalyticsWrapper.reportEvent(context, 100005);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-扫描-内存加速");
                break;
            case R.id.sv_cpu_cool://CPU降温（各项功能）
                FunctionActivity.start(this, 3);
                AnalyticsWrapper.reportEvent(context, 100006);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-扫描-CPU降温");
                break;
            case R.id.sv_auto_launch://自启动管理（各项功能）
                FunctionActivity.start(this, 4);
                AnalyticsWrapper.reportEvent(context, 100007);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-扫描-自启动管理");
                break;
            // The three cleanup rows, mSvAppCach, mSvApkClean and mSvFileResiduesClean, skip
            // AnalyticsWrapper and send only the tracker event.
            case R.id.mSvAppCach: //缓存清理
                FunctionActivity.start(this, 8);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-点击-缓存清理");
                break;
            case R.id.mSvApkClean: //安装包清理
                FunctionActivity.start(this, 6);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-点击-安装包");
                break;
            case R.id.mSvFileResiduesClean: //文件残留清理
                FunctionActivity.start(this, 7);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-点击-文件残留");
                break;
            case R.id.sv_local_screen_dormant://超级省电（各项功能）
                FunctionActivity.start(this, 5);
                AnalyticsWrapper.reportEvent(context, 100008);
                TrackerUtils.trackEvent("各项功能", "显示", "功能-扫描-超级省电");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
