/*
 * Immutable once built: the three values are final and only read back through getters, so changing
 * any setting means building a new instance.
 */
package com.dalneno.gcm;

/**
 * What the host app hands to FlPushAgent.initialize: its GCM sender id, the key that signs and
 * decrypts push traffic, and whether push messages are shown.
 */
public class FlPushSettings {
    private final String appId;
    private final String appKey;
    private final boolean pushSwitch;

    public FlPushSettings(String appId, String appKey, boolean pushSwitch) {
        this.appId = appId;
        this.appKey = appKey;
        this.pushSwitch = pushSwitch;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean getPushSwitch() {
        return pushSwitch;
    }
}
