/*
 * Plain entity row for APP_FILES: the id is null until insert, when the DAO sets it, and the
 * package id and title are fixed at construction.
 */
package com.dalneno.clean.data;

/**
 * A folder on the storage that a known app keeps its files in, relative to the storage root
 * (table APP_FILES).
 */
public class AppFile {
    private Long id;
    private Long packageId;
    private String title;

    public AppFile(Long id, Long packageId, String title) {
        this.id = id;
        this.packageId = packageId;
        this.title = title;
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

    public String getTitle() {
        return title;
    }
}
