/*
 * Builds, posts and cancels one ongoing toolbar notification. Its custom RemoteViews layout shows
 * the memory percent and buttons for home, speed-up, deep clean, camera and flashlight. A single
 * instance, created on first use, keeps the Notification and RemoteViews between calls.
 * buildNotification reuses the cached notification, refreshNotification drops and rebuilds it, and
 * showNotification rebuilds the RemoteViews and posts under the id R.string.notification_home.
 * Most buttons send package-scoped broadcasts with the action TOOLBAR_INTENT_FILTER and a
 * TOOLBAR_ITEM_CLICK extra naming the item.
 */
package com.dalneno.clean.ui.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.function.module.memory.cleaner.MemoryCallback;
import com.dalneno.clean.service.FloatWindowService;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.SettingsStore;

public class NotificationToolbarManager {

  private final String TAG = NotificationToolbarManager.class.getSimpleName();

  private static NotificationToolbarManager instance = null;

  private NotificationManager notificationManager;

  private Notification notification;

  private RemoteViews remoteViews;

  private Context context;

  public static boolean isShowing = false;

  private int defaultMemoryPercent = 58;

  private MemoryCallback memoryListener = new NotificationMemoryListener(this);

  private NotificationToolbarManager(Context context) {
    this.context = context;
  }

  public static NotificationToolbarManager getInstance(Context context) {
    // The first caller's Context is kept for the life of the process; later calls ignore their
    // argument.
    if (instance == null) {
      instance = new NotificationToolbarManager(context);
    }
    return instance;
  }

  @SuppressLint("NewApi")
  private Notification buildNotification() {
    // Falls back to the application instance when the stored Context is null.
    if (context == null) {
      context = CleanApplication.getInstance();
    }
    // Cached: only a null notification leads to a build. With KEY_NOTIFICATION_PERMANENT off it
    // stays null, which showNotification takes to mean there is nothing to post.
    if (notification == null) {
      if (SettingsStore.getBoolean(context, "KEY_NOTIFICATION_PERMANENT", true)) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        notification = builder.build();
        notification.icon = R.drawable.notification_toolbar_icon;
        // NO_CLEAR together with ONGOING_EVENT stops the user from swiping it away.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // priority and when are set only from Jelly Bean on, which the NewApi suppression covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          notification.priority = Notification.PRIORITY_MAX;
          notification.when = System.currentTimeMillis();
        }
        // Stores the build time in settings each time a notification is created.
        SettingsStore.putLong(context, "LAST_NOTIFICATION_TIME_KEY", System.currentTimeMillis());
      }

    }
    return notification;
  }

  public Notification refreshNotification() {
    // Clearing the field first makes buildNotification create a new object instead of returning
    // the cached one.
    notification = null;
    notification = buildNotification();
    showNotification(true, FloatWindowService.memoryPercent);
    updateMemoryText(FloatWindowService.memoryPercent);
    return notification;
  }

  public void updateMemoryText(final int percent) {
    // This only changes the RemoteViews; the new text reaches the screen the next time the
    // notification is posted.
    if (remoteViews != null) {
      remoteViews.setTextViewText(R.id.memory_num, String.valueOf(percent));
    }
  }

  public void showNotification(boolean isUpdateState, final int percent) {

    try {
      if (context != null) {
        // Read on every call, so a disabled setting cancels any posted notification instead of
        // updating it.
        if (!SettingsStore.getBoolean(context, "KEY_ENABLE_NOTIFICATION", true)) {

          ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
              .cancel(R.string.notification_home);

        } else {
          // A new RemoteViews is made on every call, so every click intent and the memory text
          // below must be set again each time.
          remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_toolbar);
          // With no notification built (permanent setting off) there is nothing to post.
          if (buildNotification() == null) {
            return;
          }
          notification.contentView = remoteViews;

          // 1 点击首页

          Intent deepClearIntent = new Intent("TOOLBAR_INTENT_FILTER");
          deepClearIntent.setPackage(context.getPackageName());
          deepClearIntent.putExtra("TOOLBAR_ITEM_CLICK", "home");

          // Each broadcast has its own request code (11, 12, 13, 3, 1), so the PendingIntents stay
          // distinct despite sharing an action; FLAG_UPDATE_CURRENT refreshes their extras.
          PendingIntent deepClearPending = PendingIntent
              .getBroadcast(context, 11, deepClearIntent, PendingIntent.FLAG_UPDATE_CURRENT);

          remoteViews.setOnClickPendingIntent(R.id.notification_toolbar_home, deepClearPending);

          // 2 点击一键加速

          Intent clearIntent = new Intent("TOOLBAR_INTENT_FILTER");
          clearIntent.setPackage(context.getPackageName());
          clearIntent.putExtra("TOOLBAR_ITEM_CLICK", "onekeyclear");

          PendingIntent clearPending = PendingIntent
              .getBroadcast(context, 12, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
          remoteViews.setOnClickPendingIntent(R.id.notification_toolbar_speedup, clearPending);

          Intent speedupIntent = new Intent("TOOLBAR_INTENT_FILTER");
          speedupIntent.setPackage(context.getPackageName());
          speedupIntent.putExtra("TOOLBAR_ITEM_CLICK", "deepclear");
          PendingIntent speedupPending = PendingIntent
              .getBroadcast(context, 13, speedupIntent, PendingIntent.FLAG_UPDATE_CURRENT);

          remoteViews.setOnClickPendingIntent(R.id.notification_toolbar_clear, speedupPending);

          // Nexus models get a direct camera-capture activity, but only if the device reports a
          // camera and some activity resolves the capture intent. Other models get a broadcast
          // with camera in the extra.
          if (Build.MODEL.contains("Nexus")) {
            if (context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
              try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final ResolveInfo mInfo = context.getPackageManager()
                    .resolveActivity(intent, 0);
                if (mInfo != null) {
                  PendingIntent cameraPending = PendingIntent
                      .getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                  remoteViews.setOnClickPendingIntent(R.id.notification_toolbar_camera, cameraPending);
                }
              } catch (Exception e) {
              }
            }
          } else {
            Intent cameraIntent = new Intent("TOOLBAR_INTENT_FILTER");
            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cameraIntent.putExtra("TOOLBAR_ITEM_CLICK", "camera");
            PendingIntent cameraPending = PendingIntent
                .getBroadcast(context, 3, cameraIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.notification_toolbar_camera, cameraPending);
          }
          Intent flashlightIntent = new Intent("TOOLBAR_INTENT_FILTER");
          flashlightIntent.setPackage(context.getPackageName());
          flashlightIntent.putExtra("TOOLBAR_ITEM_CLICK", "flash");
          PendingIntent flashlightPending = PendingIntent
              .getBroadcast(context, 1, flashlightIntent, PendingIntent.FLAG_UPDATE_CURRENT);

          remoteViews.setOnClickPendingIntent(R.id.notification_toolbar_flash_light, flashlightPending);

          // When isUpdateState is false, the new RemoteViews keeps the layout's default text.
          if (isUpdateState) {
            updateMemoryText(percent);
          }

          if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          }
          try {
            // notify runs only for a built notification and then sets isShowing. Posting
            // exceptions are swallowed, and isShowing is left unchanged.
            if (notification != null) {
              notificationManager.notify(R.string.notification_home, notification);
              isShowing = true;
            }
          } catch (Exception e) {
          }
        }
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Null until a build succeeds; FloatWindowCheckTask takes null as the cue to refresh.
   */
  public Notification getNotification() {
    return notification;
  }

  public RemoteViews getRemoteViews() {
    return remoteViews;
  }

  /**
   * Gets the system service on first need, as showNotification does. Any exception is swallowed,
   * and isShowing is cleared only when cancel returns normally.
   */
  public void cancelNotification() {
    try {
      if (notificationManager == null) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      }
      notificationManager.cancel(R.string.notification_home);
      isShowing = false;
    } catch (Exception e) {
    }
  }

}
