/*
 * Sends one error report off the main thread. It requests the error URL for the code and writes
 * the current time to FEEDBACK_TIME only when the JSON reply has code 0. A failed or non-zero
 * reply leaves the old stamp, so the next sendFeedbackIfDue call tries again.
 */
package com.dalneno.gcm.internal.message;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONObject;

import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.net.HttpClient;
import com.dalneno.gcm.internal.util.LogController;

final class FeedbackTask extends AsyncTask<Integer, Void, String> {

    final FeedbackManager manager;

    private final int errorCode;

    private final SharedPreferences sp;

    FeedbackTask(FeedbackManager context, int code, SharedPreferences sp) {
        super();

        this.manager = context;
        this.errorCode = code;

        this.sp = sp;

    }

    @Override
    protected String doInBackground(Integer... result) {
        JSONObject json = HttpClient.requestJson(UrlBuilder.buildErrorUrl(errorCode));
        if (json != null) {
            LogController.log("FlPush", "json = " + json);
            // optInt gives 0 when "code" is missing, so a reply without that key also counts as
            // success and moves the stamp.
            int status = json.optInt("code");
            if (status == 0) {
                LogController.log("FlPush", "feedbackError 成功");
                SharedPreferences.Editor ed = sp.edit();
                ed.putLong("FEEDBACK_TIME", System.currentTimeMillis());
                ed.apply();
            }
        }

        // The result is unused; onPostExecute only runs the default.
        return "";
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);
    }
}
