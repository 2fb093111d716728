/*
 * Process-wide singleton that starts config fetches and self-update checks, each only when the
 * network is available. requestUpdate also checks UpdateNotifier's interval and the requesting
 * flag, which UpdateCallback clears. A call made while a check is pending therefore returns at
 * once.
 */
package com.dalneno.clean.helper;

import android.content.Context;

import com.dalneno.clean.config.CommonConfig;
import com.dalneno.clean.executor.ExecutorHolder;
import com.dalneno.clean.task.UpdateCheckTask;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.Logger;

public class UpdateChecker {

    private final String tag = UpdateChecker.class.getSimpleName();
    /**
     * True from task submission until UpdateCallback reports success or failure.
     */
    boolean requesting;

    private static UpdateChecker instance;

    private UpdateChecker(){

    }

    public static UpdateChecker getInstance(){
        if(instance == null){
            synchronized (UpdateChecker.class){
                if(instance == null){
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    private void loadIfConnected(Context context) {
        if (DeviceInfo.isNetworkAvailable(context)) {
            CommonConfig.fetchConfig(context);
        }
    }

    public void requestData(Context context) {
        Logger.info("devlog","requestData");
        loadIfConnected(context);

    }

    public void requestUpdate(Context context) {
        if ( UpdateNotifier.shouldShowUpdate(context) && DeviceInfo.isNetworkAvailable(context)) {

            // A check already in flight makes this call a no-op.
            if(requesting) {
                return;
            }

            requesting = true;
            Logger.info(tag, "requestUpdate");
            UpdateCheckTask task = new UpdateCheckTask(context);

            task.setCallback(new UpdateCallback(this,context));
            ExecutorHolder.getInstance().execute(task);
        }
    }


}
