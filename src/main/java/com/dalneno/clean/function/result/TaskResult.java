/*
 * Final outcome of a task. FunctionTask.applyResultInfo fills in name and path from the config and
 * sets status to 0 for a missing result or 200 for a result with status 0.
 */
package com.dalneno.clean.function.result;

public class TaskResult {
    private String name;
    private String path;
    private int status;

    public void setStatus(int mStatus) {
        this.status = mStatus;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public int getStatus() {
        return status;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
