/*
 * Three public string fields set directly or through the setters; every field starts null.
 */
package com.dalneno.clean.data;

/**
 * One picPreviewTop or picPreviewBottom entry of the common config.
 */
public class ReportInfo {
    public String deviceId;
    public String osVersion;
    public String model;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
