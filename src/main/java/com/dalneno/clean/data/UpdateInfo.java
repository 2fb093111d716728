/*
 * Copies the update server's version record from one JSON object into public fields.
 */
package com.dalneno.clean.data;

import org.json.JSONObject;

/**
 * The update server's latest version: its name and code, where to get it (fileUrl, opened as
 * urlType says) and what changed.
 */
public class UpdateInfo {
    public String versionName;
    public int versionCode;
    public String fileUrl;
    public String urlType;
    public String updateContent;

    /**
     * optString and optInt never throw. A missing key gives an empty string or 0, so a versionCode
     * of 0 can mean the field was absent.
     */
    public UpdateInfo(JSONObject json) {
        versionName = json.optString("versionName");
        versionCode = json.optInt("versionCode");
        fileUrl = json.optString("fileUrl");
        urlType = json.optString("urlType");
        updateContent = json.optString("updateContent");
    }
}
