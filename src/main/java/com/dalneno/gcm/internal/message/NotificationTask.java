/*
 * Builds and posts the notification for one message. doInBackground runs off the main thread
 * because it downloads the icon images. It also stores the NotificationManager in the static
 * NotifyBusiness.notificationManager, which onPostExecute then uses on the main thread. A tap
 * fires a broadcast to PushActionReceiver carrying the MessageBean. Every notification uses the
 * same id, so a new push replaces the one shown.
 */
package com.dalneno.gcm.internal.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dalneno.gcm.DrawableRes;
import com.dalneno.gcm.IdRes;
import com.dalneno.gcm.LayoutRes;
import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.net.HttpClient;
import com.dalneno.gcm.internal.util.BitmapUtils;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.gcm.internal.util.LogController;

final class NotificationTask extends AsyncTask<String, Void, Notification> {

    final NotifyBusiness owner;

    private final MessageBean message;

    private final Context context;

    NotificationTask(NotifyBusiness context, Context context1,
                     MessageBean message) {
        super();

        this.owner = context;
        this.context = context1;
        this.message = message;
    }

    @Override
    protected Notification doInBackground(String... aTemp) {
        LogController.log("FlPush", "FlNotifyBusiness notification");
        NotifyBusiness.notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();

        // A nonzero Config.sdkLevel is taken as the small icon resource id; zero falls back to the
        // bundled default.
        if (Config.sdkLevel != 0) {
            notification.icon = Config.sdkLevel;
        } else {
            notification.icon = DrawableRes.push_icon_defalut;
        }

        notification.tickerText = message.summary;
        notification.when = System.currentTimeMillis();
        // Auto-cancel removes the notification on tap; the receiver also cancels it by id.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent it = new Intent();
        // The explicit component means only this app's PushActionReceiver gets the broadcast.
        it.setClassName(context.getPackageName(),
                PushActionReceiver.class.getName());
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();
        b.putSerializable("messagebean", message);
        it.putExtras(b);
        it.setAction("com.dalneno.gcm.PushAction");
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent, whose extras are replaced by the newest message's bean.
        PendingIntent contentPeniIntent = PendingIntent.getBroadcast(context, 0, it,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                LayoutRes.flpush_notification_push);
        if (!TextUtils.isEmpty(message.iconUrl)) {
            // Loaded over the network on this background thread; a failed load leaves the layout's
            // own icon.
            Bitmap bigIB = BitmapUtils.loadBitmap(message.iconUrl);
            if (bigIB != null) {
                Bitmap small = BitmapUtils.scaleBitmap(bigIB,
                        DisplayUtils.dpToPx(context, 48f), DisplayUtils.dpToPx(context, 48f));
                rv.setImageViewBitmap(IdRes.notification_push_icon, small);
            }
        }
        rv.setTextViewText(IdRes.notification_push_title, message.title);
        rv.setTextViewText(IdRes.notification_push_content, message.summary);
        notification.contentView = rv;

        // Priority exists only from API 16; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }

        // The expanded view needs both API 16 and a big image URL.
        if (!TextUtils.isEmpty(message.bigIconUrl) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews bigRemoteView = new RemoteViews(
                    context.getPackageName(), LayoutRes.flpush_notification_big);
            Bitmap bigIB = BitmapUtils.loadBitmap(message.bigIconUrl);
            if (bigIB != null) {
                Bitmap bigRemoteBitmap = BitmapUtils.scaleBitmap(bigIB,
                        Config.screenMinPixels, Config.screenMinPixels * 0.58);
                bigRemoteView.setImageViewBitmap(
                        IdRes.notifi_big_img,
                        bigRemoteBitmap);
                // The expanded view is attached only when the image loads; if the load fails, the
                // text and click set on it below are not shown.
                notification.bigContentView = bigRemoteView;
            }
            bigRemoteView.setTextViewText(
                    IdRes.notifi_big_title,
                    message.summary);

            // Uses the same broadcast as the collapsed view, so either view opens the message the
            // same way.
            bigRemoteView.setOnClickPendingIntent(
                    IdRes.notifi_big_layout,
                    contentPeniIntent);

            notification.priority = Notification.PRIORITY_MAX;
        }
        notification.contentIntent = contentPeniIntent;
        if (notification != null) {
            // Sent with stat type 4 from this background thread before the notification is posted;
            // the reply is ignored.
            HttpClient.requestJson(UrlBuilder.buildStatUrl(4, message.messageId));
        }

        return notification;
    }

    @Override
    protected void onPostExecute(Notification notification) {
        if (notification != null) {
            try {
                // Posted under the fixed id IdRes.flpush_notification, the one PushActionReceiver
                // cancels; any failure while posting is caught and only printed.
                NotifyBusiness.notificationManager.notify(
                        IdRes.flpush_notification, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
