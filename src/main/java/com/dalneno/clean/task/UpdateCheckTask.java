/*
 * Builds a signed request carrying the package name and the installed version code, fetches the
 * reply as text, and passes the parsed UpdateInfo to onResult. Errors leave doWork as exceptions
 * for BackgroundTask to handle. The check time is kept under the MAIN_REUEST_MYSELT_UPDATE key.
 */
package com.dalneno.clean.task;

import android.content.Context;

import com.dalneno.clean.data.UpdateInfo;
import com.dalneno.clean.helper.ApiClient;
import com.dalneno.clean.request.SignedRequest;
import com.dalneno.common.clean.net.RequestException;
import com.dalneno.common.clean.task.BackgroundTask;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the update server whether a version newer than the installed one exists. The server's
 * answer is delivered as UpdateInfo; when there is none (or the request fails) the callback's
 * onFailed hears it. The time of the check is stored for UpdateNotifier's interval whenever the
 * server answers, "no newer version" included; a request that reaches no server leaves it.
 */
public class UpdateCheckTask extends BackgroundTask {
    private static final String URL = "http://update.example/api/client/update";
    private final Context context;

    public UpdateCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected void doWork() throws RequestException, JSONException {
        SignedRequest request = new SignedRequest(URL);
        request.addParam("pkg", context.getPackageName());
        request.addParam("versionCode", String.valueOf(DeviceInfo.getAppVersionCode(context)));
        // Called after both parameters are added, so pkg and versionCode are part of the sign.
        request.signAndBuild();
        String data;
        try {
            data = new ApiClient().fetchString(request);
        } catch (RequestException e) {
            // Only a failed request carries a cause; the server's own answer carries a code.
            if (e.getCause() == null) {
                // Stamped here too, so a server refusal counts as a completed check for the
                // interval. The exception is still rethrown afterwards.
                SettingsStore.putLong(context, "MAIN_REUEST_MYSELT_UPDATE", System.currentTimeMillis());
            }
            throw e;
        }
        // Stamped before parsing, so a reply that fails to parse still counts as a check. In that
        // case the JSONException then leaves doWork.
        SettingsStore.putLong(context, "MAIN_REUEST_MYSELT_UPDATE", System.currentTimeMillis());
        // Reached only when the fetch succeeded and the reply parsed as a JSON object.
        onResult(new UpdateInfo(new JSONObject(data)));
    }
}
