/*
 * Static entry points that store push configuration in Config fields and hand other requests to
 * the push components. initialize must run first: it rejects a null context, initializes FlCommon,
 * records screen metrics and the application context, copies the settings' app id, key and switch
 * into Config, and then calls ConfigLoader.load. A null settings object throws only after those
 * earlier steps have already run.
 */
package com.dalneno.gcm;

import android.content.Context;

import com.dalneno.common.FlCommon;
import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.message.IMessageHandler;
import com.dalneno.gcm.internal.message.NotifyBusiness;
import com.dalneno.gcm.internal.net.HttpClient;
import com.dalneno.gcm.internal.settings.ConfigLoader;
import com.dalneno.gcm.internal.settings.PushSwitchManager;
import com.dalneno.gcm.internal.util.LogController;

public class FlPushAgent {

    public static void initialize(Context context, FlPushSettings settings) {
        if (context == null) {
            throw new NullPointerException("FlPush : Null context");
        }
        FlCommon.initialize(context);
        Config.loadScreenMetrics(context);
        Config.appContext = context.getApplicationContext();
        if (settings == null) {
            throw new NullPointerException("FlPush : settings hasn't been initialized.");
        } else {
            Config.senderId = settings.getAppId();
            Config.appKey = settings.getAppKey();
            Config.pushEnabled = settings.getPushSwitch();
        }
        ConfigLoader.load(context);
    }

    public static void setDebug(Boolean debugMode) {
        Config.debugMode = debugMode;
        // A null argument ends in a NullPointerException from unboxing.
        if (debugMode) {
            LogController.setEnabled(true);
        } else {
            LogController.setEnabled(false);
        }
    }

    public static void setNotificationSwitch(Context context, int networkState) {
        // Only 0 enables push; any other value, for example 1 or -1, disables it.
        if (networkState == 0) {
            Config.pushEnabled = true;
        } else {
            Config.pushEnabled = false;
        }
    }

    public static void setNotificationIcon(int resId) {
        Config.sdkLevel = resId;
    }

    public static void setMessageHanlder(IMessageHandler messageHandler){
        NotifyBusiness.getInstance().setMessageHandler(messageHandler);
    }

    public static void setClientIP(String clientIp){
        Config.clientIp = clientIp;
    }

    /***
     * 设置是否接收推送广播
     * @param context 全局 Context
     * @param pushSwitch 开关值
     */
    public static void setPushSwitch(Context context, int pushSwitch) {
        // Delegates to PushSwitchManager, unlike setNotificationSwitch, which changes only the
        // static Config.pushEnabled field.
        PushSwitchManager.setPushSwitch(context, pushSwitch);
    }

    public static  void uploadPushShow(int module){
        // Sends a statistics request built with event code 4 for a shown push, while
        // uploadPushClick uses 5; the module is passed through unchanged.
        HttpClient.send(UrlBuilder.buildStatUrl(4, module));
    }

    public static  void uploadPushClick(int module){
        HttpClient.send(UrlBuilder.buildStatUrl(5, module));
    }
}
