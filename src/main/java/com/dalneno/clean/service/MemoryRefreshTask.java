/*
 * Samples memory usage on a timer into the shared FloatWindowService.memoryPercent, then posts
 * rpb_memory so the handler updates the float window progress and the notification.
 */
package com.dalneno.clean.service;

import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;
import com.dalneno.common.clean.util.StorageUtils;

import java.util.TimerTask;

class MemoryRefreshTask extends TimerTask {

  final FloatWindowService service;

  MemoryRefreshTask(final FloatWindowService service) {
    this.service = service;
  }

  @Override
  public void run() {
    // Sampling is skipped before the service starts, while it is paused, and when neither display
    // that uses the value is enabled.
    if (FloatWindowService.isStarted && !FloatWindowService.isPaused) {
      boolean isFloatViewEnabled = SettingsStore.getBoolean(service,
              "KEY_ENABLE_FLOAT_WINDOW", false);
      boolean isNotificationEnabled = SettingsStore.getBoolean(service,
              "KEY_ENABLE_NOTIFICATION", true);
      if (isFloatViewEnabled || isNotificationEnabled) {
        FloatWindowService.memoryPercent = (int) (StorageUtils
                .getMemoryUsageRatio(service) * 100);
        FloatWindowService.memoryPercent = (FloatWindowService.memoryPercent > 0 ? FloatWindowService.memoryPercent : 56);
        // When the handler takes rpb_memory, it reads the ratio again and stores its own result.
        service.handler.sendEmptyMessage(R.id.rpb_memory);
      }
    }
  }

}
