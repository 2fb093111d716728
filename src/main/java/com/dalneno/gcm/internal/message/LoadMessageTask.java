/*
 * Parses a push payload off the main thread, sends the stat request built with type 3 for its id,
 * then passes the bean to NotifyBusiness.dispatch on the main thread in onPostExecute. A payload
 * that fails to parse yields null and stops here. An empty one yields a bean of defaults that is
 * still reported and dispatched; its message type is 0, which dispatch ignores.
 */
package com.dalneno.gcm.internal.message;

import android.content.Context;
import android.os.AsyncTask;

import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.net.HttpClient;
import com.dalneno.gcm.internal.util.LogController;

final class LoadMessageTask extends AsyncTask<String, Void, MessageBean> {

    final NotifyBusiness owner;

    private final Context context;
    private final String payload;

    LoadMessageTask(NotifyBusiness owner,
                    Context context, String payload) {
        super();
        this.owner = owner;
        this.context = context;
        this.payload = payload;
    }

    @Override
    protected MessageBean doInBackground(String... strings) {
        LogController.log("FlPush", "FlNotifyBusiness nofity doInBackground");
        MessageBean messageBean = owner.parseMessage(context, payload);
        if (messageBean != null) {
            LogController.log("FlPush", UrlBuilder.buildStatUrl(3, messageBean.messageId));
            // The reply is ignored, and a failed request does not stop dispatch.
            HttpClient.requestJson(UrlBuilder.buildStatUrl(3, messageBean.messageId));
        }
        return messageBean;
    }

    @Override
    protected void onPostExecute(MessageBean messageBean) {
        LogController.log("FlPush", "FlNotifyBusiness nofity onPostExecute");
        if (messageBean != null) {
            owner.dispatch(context, messageBean);
        }
    }
}
