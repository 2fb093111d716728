/*
 * Receives the UpdateCheckTask result, clears UpdateChecker's in-flight flag, and chooses between
 * the update dialog and the update notification.
 */
package com.dalneno.clean.helper;

import android.content.Context;

import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.data.UpdateInfo;
import com.dalneno.common.clean.task.TaskCallback;
import com.dalneno.common.clean.util.SettingsStore;

class UpdateCallback implements TaskCallback {
    final UpdateChecker owner;
    final Context context;

    UpdateCallback(UpdateChecker ckr, Context ctx) {
        owner = ckr;
        context = ctx;
    }

    public void handleUpdate(UpdateInfo updateInfo) {
        // Cleared first, on success or failure, so the next requestUpdate can start a new check.
        owner.requesting = false;



        int showTimes = SettingsStore.getInt(context,"KEY_UPDATE_DIALOG_SHOWTIMES",0);
         // The dialog is shown only while its count is below 3 and app data is ready. For example,
         // counts 0, 1 and 2 give the dialog, and 3 onward gives the notification.
         if(showTimes < 3 && ((CleanApplication)context.getApplicationContext()).isDataReady()){//那么显示dialog 否则显示通知栏
             UpdateNotifier.showUpdateDialog(context,updateInfo);
         }else{
             UpdateNotifier.showUpdateNotification(context,updateInfo);
         }



    }

    @Override
    public void onFailed(Exception e) {
        owner.requesting = false;
    }

    @Override
    public void onSuccess(Object res) {

        handleUpdate((UpdateInfo)res);

    }

}
