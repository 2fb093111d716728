/*
 * Entity row for LOCAL_APP_INFO whose package id is fixed at construction, while the DAO sets the
 * id after insert and the system flag can be changed in place before an update.
 */
package com.dalneno.clean.data;

/**
 * A known app that is installed on this device, and whether it is a system app (table
 * LOCAL_APP_INFO).
 */
public class LocalAppInfo {
    private Long id;
    private Long packageId;
    private int systemFlag;

    public LocalAppInfo(Long id, Long packageId, int systemFlag) {
        this.id = id;
        this.packageId = packageId;
        this.systemFlag = systemFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPackageId() {
        return packageId;
    }

    public int getSystemFlag() {
        return systemFlag;
    }

    public void setSystemFlag(int systemFlag) {
        this.systemFlag = systemFlag;
    }
}
