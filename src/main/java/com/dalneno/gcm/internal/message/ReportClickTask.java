/*
 * Sends the stat request built with type 5 for one message id on a background thread and ignores
 * the reply; PushActionReceiver starts one for each tap that has a target.
 */
package com.dalneno.gcm.internal.message;

import android.os.AsyncTask;

import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.net.HttpClient;

final class ReportClickTask extends AsyncTask<String, Void, String> {

    final PushActionReceiver receiver;

    private final int messageId;

    ReportClickTask(PushActionReceiver receiver, int messageId) {
        super();
        this.receiver = receiver;
        this.messageId = messageId;
    }

    @Override
    protected String doInBackground(String... url) {
        HttpClient.requestJson(UrlBuilder.buildStatUrl(5, messageId));
        return "";
    }
}
