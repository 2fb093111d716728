/*
 * Runs on the main thread and carries out, by message code, the steps of a clean pass in
 * SavePowerContentFragment. Code 1 broadcasts the app at index arg1 of groupChildren, shows its
 * name and icon in the float window, then opens that app's system details page through
 * AppSettingLaunchBridge. Code 2 shows the float window with the checked count and disables the
 * button. Code 3 launches the bridge with the reset action. Code 4 finishes the pass and opens the
 * result, and code 6 only logs.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.function.module.locksrceen.service.ScreenService;
import com.dalneno.clean.function.module.locksrceen.utils.AppSettingLaunchBridge;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.common.clean.util.Logger;
import com.dalneno.common.clean.util.SettingsStore;

class KillAppHandler extends Handler {
    final SavePowerContentFragment fragment;

    KillAppHandler(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;
        Intent intent2;
        switch (msg.what) {
            case 1: {
                // arg1 must be a valid index into fragment.groupChildren, or each get() here
                // throws; the same entry is read several times in this case.
                Logger.error("sb", " LockScreenHanddler " + this.fragment.groupChildren.get(msg.arg1).name);
                // closeIntent is reused across calls, so each broadcast overwrites the obj1 and
                // obj2 extras left by the previous one.
                this.fragment.closeIntent.putExtra("obj1", 10);
                this.fragment.closeIntent.putExtra("obj2", this.fragment.groupChildren.get(msg.arg1).name);
                this.fragment.context.sendBroadcast(this.fragment.closeIntent);
                // When the float window or its layout is missing, only the name and icon update is
                // skipped; the broadcast has already gone out and the settings page still opens.
                if (!(this.fragment.floatWindow == null || this.fragment.floatWindow.layout == null)) {
                    this.fragment.floatWindow.layout.setKillAppName(this.fragment.groupChildren.get(msg.arg1).name);
                    this.fragment.floatWindow.layout.setKillAppIcon(this.fragment.groupChildren.get(msg.arg1).icon);
                }
                intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The entry's name is used as the package name, e.g. an entry named
                // com.example.app gives the URI package:com.example.app.
                intent.setData(Uri.parse("package:" + this.fragment.groupChildren.get(msg.arg1).name));
                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                intent.addFlags(16389);
                // The details intent is wrapped as an extra of a bridge intent, so the bridge
                // activity, not the fragment's context, starts the settings page.
                intent2 = new Intent(this.fragment.context, AppSettingLaunchBridge.class);
                intent2.setAction("android.intent.action.STARTACTIVITY");
                intent2.putExtra("android.intent.action.STARTACTIVITY_EXTRA", intent);
                // A new task, so the launch also works from a context that is
                // not an activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(4097);
                this.fragment.context.startActivity(intent2);
                return;
            }
            case 2:
                // An exception while showing the window is swallowed, and setButton(false) is then
                // skipped as well.
                try {
                    if (this.fragment.floatWindow != null) {
                        this.fragment.floatWindow.layout.setAppNum(this.fragment.checkedCount);
                        this.fragment.floatWindow.show();
                    }
                    this.fragment.setButton(false);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                Logger.error("sb", "  BATTERY_STOP_KILL_PROCESS");
                intent = new Intent(this.fragment.context, AppSettingLaunchBridge.class);
                intent.setAction("reset");
                intent.addFlags(5121);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.context.startActivity(intent);
                return;
            case 4:
                if (this.fragment.floatWindow != null) {
                    this.fragment.floatWindow.layout.finishClean();
                }
                // Passes true where code 2 passed false.
                this.fragment.setButton(true);
                // Stores the finish time before the result screen opens.
                SettingsStore.putLong(this.fragment.context, "save_power_clean_tiemtime", System.currentTimeMillis());
                this.fragment.updateResult(null, 500L);
                // From now on the screen-off saver stops the sleep apps whenever the screen goes off.
                this.fragment.context.startService(new Intent(this.fragment.context, ScreenService.class));
                return;
            case 6:
                // Only logs; no window or button state changes for this code.
                Logger.error("sb", "send BATTERY_FAIL_KILL_PROCESS  省电关闭失败");
                return;
            default:
                return;
        }
    }
}
