/*
 * Shows an available update as a dialog or as a status bar notification, and decides whether
 * enough time has passed to check again. The notification sends a package-limited broadcast
 * carrying a per-process random token. showUpdateNotification registers NotificationClickReceiver
 * on the application context just before notifying, and the receiver unregisters itself after a
 * tap. The dialog counts its displays in SettingsStore, and UpdateCallback reads that count.
 */
package com.dalneno.clean.helper;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import com.dalneno.clean.config.CommonConfig;
import com.dalneno.clean.data.UpdateInfo;
import com.dalneno.common.clean.config.Paths;
import com.dalneno.common.clean.util.ListUtils;
import com.dalneno.common.clean.util.Logger;
import com.dalneno.common.clean.util.SettingsStore;
import com.dalneno.clean2.pro.R;

import java.lang.reflect.Method;
import java.util.UUID;

public class UpdateNotifier {

    private static final String logTag = UpdateNotifier.class.getSimpleName();
    /**
     * One shared receiver instance, so the object registered here is the same one
     * NotificationClickReceiver unregisters.
     */
    static BroadcastReceiver clickReceiver = new NotificationClickReceiver();
    /**
     * Created once per process; the receiver ignores broadcasts whose clickToken extra differs.
     */
    static final String clickToken = UUID.randomUUID().toString();

    private static long getUpdateIntervalMillis(int type, int defaultHours) {
        final String inerval = CommonConfig.getClientConfig(type, String.valueOf(defaultHours));
        int hours = ListUtils.toInt(inerval);
        // A value that parses to 0 falls back to the default, so 0 cannot switch the interval off.
        if (hours == 0) hours = defaultHours;
        // For example, type 1002 with default 24 and no config override gives 24 times
        // Paths.msPerHour.
        return hours * Paths.msPerHour;
    }


    public static void showUpdateDialog(Context context,UpdateInfo info){
        Logger.info("---","xxx showUpdateDialog");
        if (info == null) {
            Logger.info(logTag, "显示对话框失败");
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            // Content is parsed as HTML. The positive button opens the store via
            // OpenUpdateClickListener, and the negative button only dismisses.
            builder
                    .title(R.string.common_prompt)
                    .titleColorRes(R.color.black_333)
                    .backgroundColor(context.getResources().getColor(R.color.android_white))
                    .content(Html.fromHtml(info.updateContent))
                    .contentColorRes(R.color.common_gray2)
                    .positiveText(R.string.soft_update_comfirm)
                    .positiveColorRes(R.color.function_do_on)
                    .onPositive(new OpenUpdateClickListener(info,context))
                    .negativeText(R.string.soft_update_concel)
                    .negativeColorRes(R.color.common_gray3)
                    .onNegative(new DismissClickListener())
                    .show();


            // The counter goes up after each show; for example, 2 becomes 3, the point where
            // UpdateCallback switches to the notification.
            int showTimes = SettingsStore.getInt(context,"KEY_UPDATE_DIALOG_SHOWTIMES",0);
            SettingsStore.putInt(context,"KEY_UPDATE_DIALOG_SHOWTIMES",(showTimes+1));


            Logger.info(logTag, "自升级弹窗次数：" + (showTimes+1));

        }




    }


       public static boolean shouldShowUpdate(Context context){
           // Defaults to -1 when no time was stored, so the difference exceeds any interval and
           // the first call returns true.
           final long lastRequestTime = SettingsStore.getLong(context, "MAIN_REUEST_MYSELT_UPDATE", -1L);

           Logger.info(logTag, "" + (System.currentTimeMillis() - lastRequestTime));

           Logger.info(logTag, "" + getUpdateIntervalMillis(1002, 24));
           // True only when strictly more than the interval has elapsed; with the 24-hour default,
           // a request 23 hours ago gives false.
           if (System.currentTimeMillis() - lastRequestTime > getUpdateIntervalMillis(1002, 24)) {
              return true;
           }
           return  false;
       }

    public static void showUpdateNotification(Context context,UpdateInfo info) {
                // As showUpdateDialog, nothing is shown without update info.
                if (info == null) {
                    Logger.info(logTag, "显示通知失败");
                    return;
                }

                final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification n = new Notification(R.drawable.notification_toolbar_icon, context.getResources().getString(R.string.soft_bar,info.versionName), System.currentTimeMillis());
                RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_cleaner_update);
                view.setTextViewText(R.id.text_update_title, context.getResources().getString(R.string.soft_update_title));
                view.setTextViewText(R.id.text_update_content1, context.getResources().getString(R.string.soft_update_desc));
                n.contentView = view;
                Intent intent = new Intent("CLEAN_NOTIFICATION_ACTION");
                // setPackage limits the broadcast to this app's package.
                intent.setPackage(context.getPackageName());
                intent.putExtra("clickToken", clickToken);
                intent.putExtra("fileUrl",info.fileUrl);
                intent.putExtra("urlType",info.urlType);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer
                // notification replaces the stored fileUrl and urlType extras.
                n.contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                n.flags = Notification.FLAG_AUTO_CANCEL;

                // Registered before notify so the receiver is in place by the time the
                // notification can be tapped; the layout id doubles as the notification id.
                registerClickReceiver(context);
                try {
                    nm.notify(R.layout.notification_cleaner_update, n);
                } catch (Exception e) {
                    e.printStackTrace();
                }
    }

    /**
     * 注册点击Receiver
     *
     */
    private static void registerClickReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // 定义Action
        filter.addAction("CLEAN_NOTIFICATION_ACTION");
        // 注册
        context.getApplicationContext().registerReceiver(clickReceiver, filter);
    }

    static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;

            int apiLevel = Build.VERSION.SDK_INT;
            // The status bar service exposes collapse up to API 16 and collapsePanels after that;
            // both are looked up by reflection.
            if (apiLevel <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }

            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            // Any reflection failure, such as a missing service or method, is printed and the
            // shade stays open.
            ex.printStackTrace();
        }
    }


}
