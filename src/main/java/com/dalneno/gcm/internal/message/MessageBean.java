/*
 * Holds one push message as read from its JSON. It is Serializable so that NotificationTask can
 * put it in the notification's intent and PushActionReceiver can read it back.
 */
package com.dalneno.gcm.internal.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息数据，从JSON解析而来
 */
public class MessageBean implements Serializable {
    public int messageType;
    public int messageId;
    public String title;
    public String summary;
    public String iconUrl;
    public String bigIconUrl;
    public String time;
    public String targetValue;
    public String backupTargetValue;
    public String extendValue;
    public int uiType;
    public int action;

    /**
     * Missing numeric keys give 0 and missing plain strings give "". icon, bigicon, extendValue
     * and the two target fields stay null when their keys are absent. A "target" that is not an
     * object makes getJSONObject throw, which parseMessage turns into a null bean.
     */
    public void parseFromJson(JSONObject obj) throws JSONException {
        messageType = obj.optInt("mt");
        messageId = obj.optInt("id");
        title = obj.optString("title");
        summary = obj.optString("summary");
        if (obj.has("icon")) {
            iconUrl = obj.optString("icon");
        }
        if (obj.has("bigicon")) {
            bigIconUrl = obj.optString("bigicon");
        }
        time = obj.optString("time");
        uiType = obj.optInt("ui");
        action = obj.optInt("act");
        if (obj.has("target")) {
            JSONObject targetObj = obj.getJSONObject("target");
            targetValue = targetObj.optString("value");
            backupTargetValue = targetObj.optString("backupValue");
        }
        if (obj.has("extendValue")) {
            extendValue = obj.optString("extendValue");
        }
    }
}
