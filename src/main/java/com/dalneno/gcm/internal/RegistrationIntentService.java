/*
 * Fetches the GCM token on the IntentService worker thread and registers it through
 * PushSwitchManager when it is new or no earlier registration succeeded. It then saves it as
 * sentToken, notifies PushManager and subscribes to the topics. Any failure clears
 * sentTokenToServer, and a non-success Play Services status is reported through FeedbackManager in
 * the finally block.
 */
package com.dalneno.gcm.internal;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.message.FeedbackManager;
import com.dalneno.gcm.internal.settings.PushManager;
import com.dalneno.gcm.internal.settings.PushSwitchManager;
import com.dalneno.gcm.internal.util.LogController;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * 1. Register the app for GCM and obtain a token specific to this device.
 * 2. Subscribe to topics
 * 注册（获取gcm token） 和 订阅topic
 */
public class RegistrationIntentService extends IntentService {


    /**
     * Each name is subscribed as /topics/<name>; FlRegistrationService sees such messages with a
     * from value starting with /topics/.
     */
    private static final String[] TOPICS = {
            "global"
    };

    public RegistrationIntentService() {
        super("FlPush");
    }

    private void saveToken(String gcmToken) {
        PushSwitchManager.registerToken(this, gcmToken);
    }

    /**
     * 订阅 TOPICS 中的所有主题
     * */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    /**
     * 获取 GCM token 在子线程
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        LogController.log("FlPush", "RegistrationIntentService onHandleIntent");

        // Checked before the try so the finally block can report an unavailable Play Services
        // status even when token fetching also fails.
        int consent = FeedbackManager.getInstance().checkPlayServices();
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(Config.senderId, "GCM", null);

            String lastTime_token = sharedPreferences.getString("sentToken","");
            boolean isRegSuccess = sharedPreferences.getBoolean("GISTRATION_ISSUCEESS",false);
            // 未注册成功过，或token发生变化时，重新注册
            if(isRegSuccess) {
                if(!token.equals(lastTime_token)) {
                    saveToken(token);
                }
            } else {
                saveToken(token);
            }
            // commit writes synchronously, so the new token is stored before onRegistered runs and
            // before FlListenerService can read it on a later refresh.
            sharedPreferences.edit().putString("sentToken",token).commit();

            LogController.log("FlPush", "GCM Registration Token: " + token);
            PushManager.getInstance().onRegistered(this);

            // Subscribe to topic channels
            subscribeTopics(token);

            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            LogController.log("FlPush", "Failed to complete token refresh \n " + e);
            // An exception while Play Services was available is turned into a non-success code, so
            // the finally block still sends feedback. When Play Services was already failing, its
            // own code is reported instead.
            if (consent == ConnectionResult.SUCCESS) {
                consent = 20;

                sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            }
        } finally {
            if (consent != ConnectionResult.SUCCESS) {
                FeedbackManager.getInstance().sendFeedbackIfDue(consent);
            }
        }
    }
}
