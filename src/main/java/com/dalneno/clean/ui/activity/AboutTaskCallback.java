/*
 * Receives the result of a version-check task and passes it to the activity's AboutHandler, so
 * every label change goes through that handler. On success it stores the update URL, the update
 * name and a new-version flag on the activity, then posts what 1 with the version name. On failure
 * it posts what 0.
 */
package com.dalneno.clean.ui.activity;

import android.os.Message;

import com.dalneno.clean.data.UpdateInfo;
import com.dalneno.common.clean.task.TaskCallback;

class AboutTaskCallback implements TaskCallback {
    final AboutActivity activity;

    AboutTaskCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // A null result still reaches handleVersionInfo, where reading versionName throws and the
        // catch posts what 0.
        this.handleVersionInfo((UpdateInfo) o);
    }

    @Override
    public void onFailed(Exception e) {
        activity.handler.sendEmptyMessage(0);
    }

    public void handleVersionInfo(UpdateInfo updateInfo) {
        // Any exception while reading the result falls back to the same what 0 message as a failed
        // task, and the label turns grey.
        try {
            String versionName = updateInfo.versionName;
            activity.updateUrl = updateInfo.fileUrl;
            activity.updateName = updateInfo.urlType;
            activity.hasNewVersion = true;
            Message msg;
            (msg = activity.handler.obtainMessage()).obj = versionName;
            msg.what = 1;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
