/*
 * Entity row for APP_PACKAGE; the id starts null for a new package and is set by the DAO after
 * insert, while the name never changes.
 */
package com.dalneno.clean.data;

/**
 * A known app package (table APP_PACKAGE).
 */
public class AppPackage {
    private Long id;
    private String packageName;

    public AppPackage(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }
}
