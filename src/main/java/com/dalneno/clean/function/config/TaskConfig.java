/*
 * Describes one task run: a name and path that FunctionTask copies into each published CleanItem
 * and into the final TaskResult, plus the callback that ScanTask notifies; a null callback
 * silences every notification.
 */
package com.dalneno.clean.function.config;

import com.dalneno.clean.function.callback.ProgressCallback;

public class TaskConfig {
    private String name;
    private String path;
    private ProgressCallback callback;

    public ProgressCallback getCallback() {
        return callback;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
