/*
 * Carries out the float-window and notification updates the timer tasks ask for, on the thread
 * that created the handler. Each message code selects one action on FloatWindowManager, the
 * toolbar notification or the service's static memoryPercent. Unknown codes are ignored.
 */
package com.dalneno.clean.service;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.ui.notification.NotificationToolbarManager;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.StorageUtils;

class FloatWindowHandler extends Handler {

  final FloatWindowService service;

  FloatWindowHandler(final FloatWindowService service) {
    this.service = service;
  }

  @Override
  public void handleMessage(Message msg) {
    boolean isNetEnabled;
    switch (msg.what) {

      // FloatWindowCheckTask sends this only when no float view exists and the service is not
      // paused.
      case 124704:
        FloatWindowManager.showSmallFloatWindow(service);
        break;
      case R.id.btn_float_wifi:
        // Without a wifi controller, the big window's wifi state is left as it was.
        if (service.wifiController != null) {
          boolean isWifiEnabled = service.wifiController.isWifiEnabled();
          FloatWindowManager.setBigWifiState(isWifiEnabled);
        }
        break;
      case R.id.btn_float_net:
        // Mobile data is read from DeviceInfo rather than from a controller, so this case has no
        // null guard.
        isNetEnabled = DeviceInfo.isMobileDataEnabled(service);
        FloatWindowManager.setBigNetState(isNetEnabled);
        break;
      case R.id.rpb_memory:
        // The ratio is scaled to a whole percent and truncated, e.g. 0.637 becomes 63, with the
        // task's fallback of 56 for a reading of zero or less. The float window and the
        // notification both show this same value.
        int percent = (int) (StorageUtils.getMemoryUsageRatio(service) * 100);
        FloatWindowService.memoryPercent = percent > 0 ? percent : 56;
        FloatWindowManager.updateProgress(service, FloatWindowService.memoryPercent);
        NotificationToolbarManager.getInstance(service).showNotification(true, FloatWindowService.memoryPercent);
        break;
      case R.id.btn_float_clear:
        // Posted when the desk-only setting hides the windows outside the foreground.
        FloatWindowManager.removeAllFloatWindows(service);
        break;
      case R.id.btn_float_flash_light:
        // Posted when the float window setting is off; only the small and big windows are removed
        // here.
        FloatWindowManager.removeSmallFloatWindow(service);
        FloatWindowManager.removeBigFloatWindow(service);
        break;

      default:
        break;
    }
  }

}
