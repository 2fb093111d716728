/*
 * Runs on a Timer thread and matches the toolbar notification and the floating window to the
 * user's settings. It changes the notification directly through NotificationToolbarManager, but
 * posts every float-window change as a message to the service's handler, so FloatWindowHandler
 * does the view work on the handler's thread. With the float window off, it asks for the windows
 * to be removed. With it on, it asks for a small window only when no float view exists and the
 * service is not paused, or it refreshes the big window's wifi and mobile data states. The
 * desk-only setting also gates both on AppStateUtils.isAppInForeground.
 */
package com.dalneno.clean.service;

import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.ui.notification.NotificationToolbarManager;
import com.dalneno.clean.utils.AppStateUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;

import java.util.TimerTask;

/**
 *
 * 定时器检查悬浮窗
 */
class FloatWindowCheckTask extends TimerTask {

  /**
   * The owning service: it gives the Context for settings reads and the handler that receives
   * every float-window message.
   */
  final FloatWindowService service;

  FloatWindowCheckTask(final FloatWindowService service) {
    this.service = service;
  }

  @Override
  public void run() {
    boolean isNotificationEnabled = SettingsStore.getBoolean(service,
            "KEY_ENABLE_NOTIFICATION", true);
    if (isNotificationEnabled) {
      // A null notification means none has been built, so it is rebuilt and posted. An existing
      // one is updated by the rpb_memory message path instead.
      if (NotificationToolbarManager.getInstance(service.getApplicationContext())
          .getNotification() == null) {
        NotificationToolbarManager.getInstance(service.getApplicationContext())
            .refreshNotification();
      }
    } else {
      // With the notification disabled, it is cancelled on every tick, whether or not one is
      // showing.
      NotificationToolbarManager.getInstance(service).cancelNotification();
    }

    boolean isEnabledFloatView = SettingsStore.getBoolean(service,
        "KEY_ENABLE_FLOAT_WINDOW", false);
    boolean isOnlyInDesk = SettingsStore
            .getBoolean(service, "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK",
                    false);
    if (!isEnabledFloatView) {
      if (service.handler != null) {
        // With the float window disabled, this message makes the handler remove the small and big
        // windows.
        service.handler.sendEmptyMessage(R.id.btn_float_flash_light);
      }
    } else {
      // Without the desk-only setting the foreground check is skipped, and the window counts as
      // allowed.
      boolean isRuanningActive = true;
      if (isOnlyInDesk) {
        isRuanningActive = AppStateUtils.isAppInForeground(service);
      }

      if (isEnabledFloatView && !isOnlyInDesk) {
        if (!FloatWindowManager.isFloatWindowShowing()) {
          // A new small window is requested only when no float view of any kind exists and the
          // service is not paused. A big window or garbage view already on screen is therefore not
          // replaced.
          if ((FloatWindowManager.smallFloatView == null &&
                  FloatWindowManager.bigFloatView == null &&
                  FloatWindowManager.garbageView == null &&
                  FloatWindowManager.garbageClearView == null)
              && !FloatWindowService.isPaused) {
            if (service.handler != null) {
              service.handler.sendEmptyMessage(124704);
            }
          }

        } else {
          // 如果小型悬浮窗正在展示，则更新状态
          if (FloatWindowManager.isFloatWindowShowing()
              && FloatWindowManager.bigFloatView != null) {
            if (service.handler != null) {
              // While the big window is open, each tick pushes the current wifi and mobile data
              // states into it.
              service.handler.sendEmptyMessage(R.id.btn_float_wifi);
              service.handler.sendEmptyMessage(R.id.btn_float_net);
            }
          }
        }
      } else if (isEnabledFloatView && isOnlyInDesk) {
        // 仅在桌面显示
        if (isRuanningActive && !FloatWindowManager.isFloatWindowShowing()) {
          if ((FloatWindowManager.smallFloatView == null &&
                  FloatWindowManager.bigFloatView == null &&
                  FloatWindowManager.garbageView == null &&
                  FloatWindowManager.garbageClearView == null)
              && !FloatWindowService.isPaused) {
            if (service.handler != null) {
              service.handler.sendEmptyMessage(124704);
            }
          }
        } else if (!isRuanningActive && FloatWindowManager.isFloatWindowShowing()
            && SettingsStore.getBoolean(
                service,
                "KEY_ENABLE_FLOAT_WINDOW_ONLY_IN_DESK")) {
          // 不在桌面的情况
          if (service.handler != null) {
            // When the app check fails while a window is showing, the handler clears all float
            // windows, not just the small one.
            service.handler.sendEmptyMessage(R.id.btn_float_clear);
          }
        } else if (isRuanningActive
            && FloatWindowManager.isFloatWindowShowing()
            && FloatWindowManager.bigFloatView != null) {
          // 在桌面的情况
          if (service.handler != null) {
            // In the foreground with the big window open, its wifi and mobile data states are
            // refreshed, as in the branch without desk-only.
            service.handler.sendEmptyMessage(R.id.btn_float_wifi);
            service.handler.sendEmptyMessage(R.id.btn_float_net);
          }
        }
      }
    }
  }

}
