/*
 * Reacts to system broadcasts that affect the floating window. Closing the system dialogs with
 * Home or recent-apps dismisses the large float view with its animation, and a connectivity change
 * pushes the current Wi-Fi state into the window manager. Screen off removes the float windows and
 * stops monitoring, screen on clears the off flag before calling the service's screen-on handler,
 * and boot starts the service. The screen state is kept in the static FloatWindowService.screenOff
 * flag.
 */
package com.dalneno.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.service.FloatWindowService;
import com.dalneno.clean.utils.watchdog.MonitorUtil;
import com.dalneno.common.clean.util.DeviceInfo;

public class FloatWindowReceiver extends BroadcastReceiver {

    private static final String TAG = FloatWindowReceiver.class.getName();

    /**
     * 系统广播的Key值
     */
    private final String reasonKey = "reason";

    /**
     * Home键的广播中所含Value值
     */
    private final String homeKeyValue = "homekey";

    /**
     * 最近使用按钮的广播中所含Value值
     */
    private final String recentAppsValue = "recentapps";

    /**
     * Start float window
     *
     * @param context 上下文
     */
    private void startFloatWindow(Context context) {
        Intent startIntent = new Intent(context, FloatWindowService.class);
        context.startService(startIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or action ends the call early, so the equals chain below can't throw.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = "";
            // An absent extra gives null; TextUtils.isEmpty below covers both null and the empty
            // default.
            try {
                reason = intent.getStringExtra(reasonKey);
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(reason)) {
                if (reason.equals(homeKeyValue)) {
                    // home 键
                    if(FloatWindowManager.bigFloatView != null) {
                        FloatWindowManager.bigFloatView.closeWithAnimation();
                    }
                } else if (reason.equals(recentAppsValue)) {
                    // 长按Home键 或者 activity切换键
                    if(FloatWindowManager.bigFloatView != null) {
                        FloatWindowManager.bigFloatView.closeWithAnimation();
                    }
                }
            }

        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The Wi-Fi enabled flag is read fresh from the device on each connectivity broadcast,
            // not taken from the intent extras.
            FloatWindowManager.setBigWifiState(DeviceInfo.isWifiEnabled(context));
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            //收到screen off屏幕消息，则屏幕不是点亮状态
            FloatWindowService.screenOff = true;
            //屏幕暗的时候移除浮窗
            FloatWindowManager.removeAllFloatWindows(context);
            //停止监控
            MonitorUtil.stopMonitor(context);
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            //屏幕点亮的时候
            FloatWindowService.screenOff = false;
            // screenOff is reset before onScreenOn runs, so any read of the flag during that call
            // sees false.
            FloatWindowService.onScreenOn(context);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            startFloatWindow(context);
        }

    }

}
