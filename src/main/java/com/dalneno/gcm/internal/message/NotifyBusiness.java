/*
 * Entry point for incoming push payloads. loadAndNotify starts a LoadMessageTask, which parses the
 * JSON through parseMessage and calls dispatch back on the main thread. dispatch routes by message
 * type to a NotificationTask or to the registered IMessageHandler. The static notificationManager
 * is filled by NotificationTask and read when it posts.
 */
package com.dalneno.gcm.internal.message;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.dalneno.gcm.StringRes;
import com.dalneno.gcm.internal.util.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyBusiness {
    private static NotifyBusiness instance;

    private static int messageStringRes;

    static NotificationManager notificationManager;

    private IMessageHandler messageHandler;

    static {
        instance = null;
        messageStringRes = StringRes.push_notify_message;
    }

    /**
     * Created on the first call and kept for the process, along with the message handler set on
     * it.
     */
    public static NotifyBusiness getInstance() {
        if (instance == null) {
            instance = new NotifyBusiness();
        }

        return instance;
    }

    /**
     * Type 1 always shows a notification, type 2 leaves the choice to uiType and type 3 passes
     * extendValue to the handler. Every other type is dropped, including the 0 that a missing "mt"
     * gives.
     */
    public void dispatch(Context context, MessageBean messageBean) {
        if (messageBean != null) {
            LogController.log("FlPush", "FlNotifyBusiness response mt = " +
                    messageBean.messageType);
            final int mt = messageBean.messageType;

            LogController.log("NotifyBusiness", mt + messageBean.title);
            switch (mt) {
                case 1:
                    showNotification(context, messageBean);
                    break;
                case 2:
                    dispatchByType(context, messageBean);
                    break;
                case 3: // 自定义消息
                    LogController.log("FlPush", "MT_TYPE_CUSTOM 自定义消息");
                    String extendText = messageBean.extendValue;
                    // An empty extendValue or a missing handler drops the message silently.
                    if (!TextUtils.isEmpty(extendText)) {
                        LogController.log("FlPush", "抛出自定义消息  " + extendText);
                        if (messageHandler != null) {
                            messageHandler.handleMessage(
                                    context, extendText, messageBean.messageId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * AsyncTask requires execute to be called on the main thread.
     */
    public void loadAndNotify(Context context, String message) {
        new LoadMessageTask(this, context, message).execute();
    }

    /**
     * A later call replaces the handler; null turns custom messages off.
     */
    public void setMessageHandler(IMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * An empty payload returns a bean of all defaults rather than null. Only malformed JSON, or a
     * "target" that is not an object, returns null.
     */
    public MessageBean parseMessage(Context context, String msgContent) {
        MessageBean messageBean = new MessageBean();
        try {
            if (!TextUtils.isEmpty(msgContent)) {
                JSONObject obj = new JSONObject(msgContent);
                messageBean.parseFromJson(obj);
            }
        } catch (JSONException e) {
            messageBean = null;
            e.printStackTrace();
        }
        return messageBean;
    }

    /**
     * uiType 0 and 4 show nothing, while 2 and every other value show the notification. So a
     * type-2 message with no "ui" key, read as 0, shows nothing.
     */
    public void dispatchByType(Context context, MessageBean messageInfo) {
        if (messageInfo != null) {
            int ui = messageInfo.uiType;

            LogController.log("NotifyBusiness", ui + messageInfo.title);
            switch (ui) {
                case 0:
                case 4:
                    break;
                case 2:
                    showNotification(context, messageInfo);
                    break;
                default:
                    showNotification(context, messageInfo);
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    public void showNotification(Context context, MessageBean msgInfo) {
        // Each call starts a new task; AsyncTask's default executor runs them one after another,
        // and each post replaces the previous one under the shared id.
        new NotificationTask(this, context, msgInfo).execute();
    }
}
