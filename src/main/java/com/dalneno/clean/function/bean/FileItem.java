/*
 * Plain holder that pairs a name with a path string, set and read through its getters and setters.
 */
package com.dalneno.clean.function.bean;

public class FileItem {
    private String path;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
