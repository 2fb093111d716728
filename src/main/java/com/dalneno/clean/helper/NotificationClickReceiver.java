/*
 * Handles a tap on the update notification. It checks the broadcast, closes the shade, removes the
 * notification and opens the update link in the store.
 */
package com.dalneno.clean.helper;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalneno.clean.utils.AppStoreUtils;
import com.dalneno.clean2.pro.R;

final class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The token is a random UUID created once per process by UpdateNotifier, so only
        // broadcasts carrying this process's token act.
        if ("CLEAN_NOTIFICATION_ACTION".equals(intent.getAction())
                && UpdateNotifier.clickToken.equals(intent.getStringExtra("clickToken"))) {
                String fileUrl = intent.getStringExtra("fileUrl");
                String urlType = intent.getStringExtra("urlType");

            // collapse
            UpdateNotifier.collapseStatusBar(context);
            // cancel notification
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Same id that showUpdateNotification passed to notify.
            nm.cancel(R.layout.notification_cleaner_update);
            AppStoreUtils.startStoreIntent(context, fileUrl, urlType);
            try {
                // Unregistering throws if the receiver is no longer registered, and that error is
                // swallowed.
                context.getApplicationContext().unregisterReceiver(UpdateNotifier.clickReceiver);
            } catch (Exception e) {
            }


        }
    }


}
