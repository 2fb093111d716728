/*
 * On each unlock broadcast with a live network, decides whether to ask PushManager to poll the
 * server. It uses two timestamps in the default shared preferences and a server-supplied interval
 * from ConfigLoader.
 */
package com.dalneno.gcm.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.settings.ConfigLoader;
import com.dalneno.gcm.internal.settings.PushManager;
import com.dalneno.gcm.internal.util.LogController;

/**
 * 用于监听轮询
 */
public class PushGlobalReceiver extends BroadcastReceiver {

    /**
     * Polling interval in hours: 12 unless ConfigLoader supplies a value under key 10001, which
     * then replaces it for this instance; a non-numeric value makes parseInt throw out of
     * onReceive.
     */
    private int pollMultiplier = 12;

    @Override
    public void onReceive(Context context, Intent intent) {
        String act = intent.getAction();
        LogController.log("Flpush","接收到PushGlobalReceiver广播");
        if (act.equals(Intent.ACTION_USER_PRESENT) && DeviceInfo.isNetworkAvailable(context)) {
            pollIfDue(context);
        }
    }

    private void pollIfDue(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastBehavior = sharedPreferences.getLong("POLLING_TIME", 0L);//上次请求时间
        long pollingAskTime = sharedPreferences.getLong("POLLING_ASK_TIME", 0L);//上次请求询问时间
        long now = System.currentTimeMillis();

        // POLLING_ASK_TIME is written here only after a poll is requested, so unlocks in the
        // following ten minutes return before any other check.
        if (now - pollingAskTime < Config.oneMinuteMs * 10) {
            return;//最少间隔10分钟问一次
        }
        String serverInterval = ConfigLoader.getValue(10001);
        if (!TextUtils.isEmpty(serverInterval)) {
            this.pollMultiplier = Integer.parseInt(serverInterval);
        }

        String token = sharedPreferences.getString("sentToken", "");
        // Example with the default 12: a POLLING_TIME from 13 hours ago passes and one from 11
        // hours ago does not. Nothing is requested without a stored token, and POLLING_TIME is not
        // updated here.
        if (now - lastBehavior >= Config.oneHourMs * pollMultiplier && !TextUtils.isEmpty(token)) {

            PushManager.getInstance().poll(context, token);

            sharedPreferences.edit().putLong("POLLING_ASK_TIME", System.currentTimeMillis()).apply();
        }
    }
}
