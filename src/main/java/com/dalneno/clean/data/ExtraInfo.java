/*
 * Four public string fields that can be set directly or through the setters; nothing is checked or
 * derived.
 */
package com.dalneno.clean.data;

/**
 * One picPreviewBanner entry of the common config.
 */
public class ExtraInfo {
    public String channel;
    public String appVersion;
    public String brand;
    public String language;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
