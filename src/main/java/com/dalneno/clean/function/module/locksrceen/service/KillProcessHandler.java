/*
 * Turns the worker thread's messages into main-thread actions for ScreenService. For each matching
 * app the worker sends code 1 with an index into processList, and this handler broadcasts that
 * package name on screenIntent and launches its details page through AppSettingLaunchBridge. Code
 * 3 is the last message of every pass.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.data.SleepApp;
import com.dalneno.clean.function.module.locksrceen.utils.AppSettingLaunchBridge;
import com.dalneno.common.clean.util.Logger;

/**
 * Main-thread side of KillProcessTask. Code 1 opens an app's details page, 3 ends the pass and
 * restores the system volume, and 6 logs a failure.
 */
class KillProcessHandler extends Handler {
    /**
     * Owning service; its processList, screenIntent and context are read here on the main thread,
     * while KillProcessTask replaces processList on its own thread.
     */
    final ScreenService service;

    KillProcessHandler(ScreenService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent newIntent;
        switch (msg.what) {
            // arg1 indexes processList as set by KillProcessTask, e.g. arg1 = 2 opens the page of
            // the third sleep app.
            case 1:
                // screenIntent is shared, so obj1 and obj2 are overwritten on each call;
                // PowerSavingCloseReceiver ignores obj1 = 10.
                this.service.screenIntent.putExtra("obj1", 10);
                this.service.screenIntent.putExtra("obj2", this.service.processList.get(msg.arg1).getName());

                this.service.context.sendBroadcast(this.service.screenIntent);

                newIntent = new Intent();
                newIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                newIntent.setData(Uri.parse("package:" + this.service.processList.get(msg.arg1).getName()));

                newIntent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                newIntent.addFlags(16389);

                Intent innerIntent = new Intent(this.service.context, AppSettingLaunchBridge.class);
                innerIntent.setAction("android.intent.action.STARTACTIVITY");
                innerIntent.putExtra("android.intent.action.STARTACTIVITY_EXTRA", newIntent);
                // A new task is required when starting an activity from a
                // service.
                innerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                innerIntent.addFlags(4097);

                // Started from the service itself; the bridge intent carries the details intent as
                // an extra.
                this.service.startActivity(innerIntent);
                break;
            case 3:
                Logger.error("sb", "  BATTERY_STOP_KILL_PROCESS");
                // true writes back the savedVolume captured by setVolumeMuted(false) at the start
                // of the pass.
                this.service.setVolumeMuted(true);

                Intent innerIntent2 = new Intent(this.service.context, AppSettingLaunchBridge.class);
                innerIntent2.setAction("reset");
                innerIntent2.addFlags(5121);
                innerIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.service.startActivity(innerIntent2);
                break;
            case 6:
                // Only logged; KillProcessTask still sends code 3 after this, so the volume is
                // restored anyway.
                Logger.error("sb", "send BATTERY_FAIL_KILL_PROCESS");
                break;
            default:
                break;
        }
    }
}
