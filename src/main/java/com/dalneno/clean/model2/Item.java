/*
 * Parses one item of a place from JSON. The nested sdkad and clientEvent objects become SdkAd and
 * ClientEvent only when they are present; otherwise those fields stay null.
 */
package com.dalneno.clean.model2;

import org.json.JSONObject;

/**
 * One item of a place: either an SDK ad (sdkad) or an image with the event its click sends
 * (clientEvent), shown between showStartTime and showEndTime (yyyyMMddHHmmss).
 */
public class Item {
    public String id;
    public String title;
    public String imgUrl;
    public String showStartTime;
    public String showEndTime;
    public SdkAd sdkAd;
    public ClientEvent clientEvent;

    public Item(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        imgUrl = json.optString("imgUrl");
        // Both times are kept as raw strings; nothing here parses or checks them.
        showStartTime = json.optString("showStartTime");
        showEndTime = json.optString("showEndTime");
        JSONObject sdk = json.optJSONObject("sdkad");
        if (sdk != null) {
            sdkAd = new SdkAd();
            // The ad's pid comes from the nested object's "id" key, which is separate from the
            // item's own id.
            sdkAd.pid = sdk.optInt("id");
        }
        JSONObject event = json.optJSONObject("clientEvent");
        if (event != null) {
            clientEvent = new ClientEvent();
            // A missing action or data gives 0 or an empty string. The ClientEvent is still
            // created whenever the nested object exists.
            clientEvent.action = event.optInt("action");
            clientEvent.data = event.optString("data");
        }
    }

    public static class SdkAd {
        public int pid;
    }

    public static class ClientEvent {
        public int action;
        public String data;
    }
}
