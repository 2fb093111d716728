/*
 * Base activity that every screen extends. onCreate runs a fixed setup of the private
 * initActivity, then initViews, setListeners, loadData and initOther. The lifecycle hooks reapply
 * the locale, report pages to analytics and resume Glide. A static activityStack holds each live
 * instance for finishAllActivities. exitApp, ExitResetTask and the exitPressed flag make a second
 * press within two seconds close the app.
 */
package com.dalneno.clean.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.stats.agent.PageAnalytics;
import com.bumptech.glide.Glide;
import com.dalneno.analytics.Analytics;
import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.utils.StatusBarUtils;
import com.dalneno.clean.utils.ToastUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.config.LocaleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

/**
 * Activity基类
 * Activity基本写法: 1.initViews() 2.setListeners();
 * 3.loadData(); 4.initOther();
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by all activities in the process; initActivity adds each instance and onDestroy
     * removes it.
     */
    public static Vector<Activity> activityStack = new Vector<Activity>();
    public Context context;
    protected Boolean started = false;
    /**
     * Package-private so ExitResetTask can clear it on the Timer's background thread.
     */
    boolean exitPressed;
    protected FragmentManager fragmentManager;
    protected Toolbar toolbar;

    /**
     * 找控件
     *
     * @param viewId 控件id
     * @return 控件view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    protected abstract void initViews();

    protected abstract void setListeners();

    protected abstract void loadData();

    protected abstract void initOther();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from super.onCreate or any setup step is printed and swallowed, so the
        // steps after the failing one are skipped.
        try {
            super.onCreate(savedInstanceState);
            initActivity();
            initViews();
            setListeners();
            loadData();
            initOther();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so a subclass method with the same name does not override it. It also marks the
     * application's data as not ready on every activity creation.
     */
    private void initActivity() {
        activityStack.add(this);
        context = this;
        LocaleManager.getInstance().setLocale(this);
        fragmentManager = getSupportFragmentManager();
        // 重置dataready状态
        CleanApplication cleanApplication = (CleanApplication) context
                .getApplicationContext();
        cleanApplication.setDataReady(false);
    }

    /**
     * 根据fragment tag查找fragment
     */
    protected Fragment findFragmentByTag(FragmentTransaction transaction,String tag) {
        // Every non-null fragment is hidden in the given transaction, the match included, so the
        // caller must show the returned one. With duplicate tags the last match wins. Null comes
        // back when there is no manager, no fragment or no match.
        Fragment targetFragment = null;
        if(fragmentManager != null){
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.size() == 0)
                return targetFragment;
            for (Fragment frag : fragments) {
                if (frag != null) {
                    transaction.hide(frag);
                    if(frag.getTag() != null && frag.getTag().equals(tag)){
                        targetFragment = frag;
                    }
                }
            }
        }
        return targetFragment;
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            PageAnalytics.onPause(this);
            Analytics.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LocaleManager.getInstance().setLocale(this);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            LocaleManager.getInstance().setLocale(this);
            PageAnalytics.onResume(this);
            Analytics.onResume(this);
            if (Glide.with(this).isPaused())
                Glide.with(this).resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次调用只提示, 2秒内再次调用则退出应用
     */
    protected void exitApp() {
        // First press sets the flag, shows a toast and schedules a reset 2*1000 = 2000 ms later. A
        // press before the reset runs finishes every tracked activity and marks the app as not in
        // the foreground.
        if (!exitPressed){
            exitPressed = true;
            ToastUtils.showToast(this, getString(R.string.exit_app_desc));
            Timer timer = new Timer();
            timer.schedule(new ExitResetTask(this), 2*1000);
        } else {
            finishAllActivities();
            CleanApplication.getInstance().setForeground(false);
        }
    }

    /**
     * 设置默认状态栏颜色
     */
    @Override
    protected void onStart() {
        super.onStart();
        // started is per instance, so the default status bar is applied on the first onStart only.
        if (!started) {
            StatusBarUtils.applyDefaultStatusBar(this);
            started = true;
        }
    }

    /**
     * 初始化toolbar
     *
     * @param toolbarTitleResId 返回键旁的文字id
     */
    protected void setToolbarTitle(int toolbarTitleResId) {
        initToolbar(getString(toolbarTitleResId));
    }

    /**
     * 切换fragment
     *
     * @param containerId 布局id
     * @param newFragment 要切换的fragment
     */
    protected void replaceFragment(int containerId, Fragment newFragment, FragmentManager fm) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(containerId, newFragment);
        // commitAllowingStateLoss does not throw after the state is saved, but the change can be
        // lost on recreation. The manager passed in is used, not the field.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void initToolbar(String toolbarTitle) {
        // With no R.id.toolbar in the layout, toolbar stays null and nothing else is set.
        toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(toolbarTitle);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
        }
    }

    protected void initToolbar(String toolbarTitle, View.OnClickListener onClickListener) {
        toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(toolbarTitle);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    protected void finishAllActivities() {
        // The copy lets the stack be cleared first, so later onDestroy removals find nothing.
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity ac : activities) {
            ac.finish();
        }
    }

}
