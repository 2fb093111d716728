/*
 * Hosts the full-screen garbage cleaning view from FloatWindowManager and closes it when the user
 * leaves. initViews records an analytics event for the launch source, then installs the view.
 * onCreate registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS; on the home and recent-apps keys
 * it posts GarbageClearFinisher after 500 ms. onDestroy asks FloatWindowManager to clear the
 * garbage view and unregisters the receiver, and onPause calls finishAllActivities.
 */
package com.dalneno.clean.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.clean.base.activity.BaseActivity;
import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.ui.view.floatView.GarbageClearView;
import com.dalneno.clean.utils.HandlerUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;

/**
 * 
 * 全屏垃圾清理Activity
 */
public class GarbageClearActivity extends BaseActivity {
  private GarbageClearView garbageClearView;

  private HomeButtonReceiver homeButtonReceiver;

  private void initActivity() {
    // Extra type 0 marks a launch from the notification bar. Any other value, including the
    // default -1 when the extra is missing, is reported as the desktop shortcut.
    int type = getIntent().getIntExtra("type", -1);
    if (type == 0) {
      TrackerUtils.trackEvent("通知栏", "点击", "通知栏-一键内存加速");
    } else {
      AnalyticsWrapper.reportEvent(this, 100010);
      TrackerUtils.trackEvent("桌面一键加速", "点击", "桌面一键清理快捷键-一键内存加速");
    }
  }

  @Override
  public void initViews() {
    initActivity();
    // The view is created through FloatWindowManager, which onDestroy asks to clear it again.
    garbageClearView = FloatWindowManager.createGarbageView(this);
    setContentView(garbageClearView);
  }

  @Override
  protected void setListeners() {
  }

  @Override
  protected void loadData() {
  }

  @Override
  protected void initOther() {
  }

  @Override
  public void onBackPressed() {
    // Back is ignored until the view says its data is ready; after that, it dismisses the view
    // instead of finishing the activity directly.
    if (garbageClearView.isDataReady()) {
      garbageClearView.dismiss();    
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    registerHomeReceiver();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    FloatWindowManager.clearGarbageView();
    unregisterHomeReceiver();
  }

  /**
   * 监听Home键和最近任务键
   */
  private void registerHomeReceiver() {
    homeButtonReceiver = new HomeButtonReceiver();
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    registerReceiver(homeButtonReceiver, intentFilter);
  }

  private void unregisterHomeReceiver() {
    // Must be paired with registerHomeReceiver, because unregistering a receiver that is not
    // registered throws IllegalArgumentException.
    unregisterReceiver(homeButtonReceiver);
  }

  public class HomeButtonReceiver extends BroadcastReceiver {
    private final String reasonKey = "reason";

    private final String homeKeyValue = "homekey";

    private final String recentAppsValue = "recentapps";

    @Override
    public void onReceive(final Context context, final Intent intent) {
      if (intent == null) {
        return;
      }

      final String action = intent.getAction();
      if (action == null) {
        return;
      }

      if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = "";
        try {
          // If reading the extra throws, reason stays empty, and the next check returns without
          // acting.
          reason = intent.getStringExtra(reasonKey);
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(reason)) {
          return;
        }

        // The home key and the recent-apps key lead to the same delayed action; other reasons are
        // ignored.
        if (reason.equals(homeKeyValue)) {
          scheduleDelayedAction();
        } else if (reason.equals(recentAppsValue)) {
          scheduleDelayedAction();
        }
      }
    }
  }

  final void scheduleDelayedAction() {
    // Posts to the main thread after 500 ms rather than acting at once.
    HandlerUtils.postToMainDelayed(new GarbageClearFinisher(this), 500);
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.i("tester", "1111111111111111");
    finishAllActivities();
  }
}
