/*
 * Handles the broadcast from a tapped push notification. It reads the MessageBean from the
 * "messagebean" extra. When the bean has a target, it starts the intent ActionIntentFactory builds
 * for the action code and reports the click through ReportClickTask. Then, with or without a bean,
 * it cancels the push notification and collapses the status bar.
 */
package com.dalneno.gcm.internal.message;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.dalneno.gcm.IdRes;
import com.dalneno.gcm.internal.util.LogController;

public class PushActionReceiver extends BroadcastReceiver {
    private void reportClick(int messageId) {
        new ReportClickTask(this, messageId).execute();
    }

    private void cancelNotification(Context context) {
        final NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(IdRes.flpush_notification);
        }
    }

    private void handleClick(Context context, MessageBean messageInfo) {
        String target = messageInfo.targetValue;
        // With no target there is no launch and no click report.
        if (!TextUtils.isEmpty(target)) {
            int action = messageInfo.action;
            Intent intent = ActionIntentFactory.createIntent(context, action, target);
            if (intent != null) {
                intent.putExtra("isFromNotification", true);
                // A receiver's context is not an activity, so the new-task flag is needed to start
                // one from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // Reported even when no intent could be built, for example when no browser resolves
            // the URL.
            reportClick(messageInfo.messageId);
        }
    }

    private void collapseStatusBar(Context context) {
        try {
            // "statusbar" is not a public service, so the collapse method is found by reflection
            // under the name each SDK level uses: collapse up to API 16, collapsePanels after it.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            // Any failure, such as a null service, a missing method or a denied call, is printed,
            // and the receiver carries on.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogController.log("Flpush", "收到推送业务处理广播");
        MessageBean messageInfo =
                (MessageBean) intent.getSerializableExtra("messagebean");
        if (messageInfo != null) {
            handleClick(context, messageInfo);
        }

        cancelNotification(context);
        collapseStatusBar(context);
    }
}
