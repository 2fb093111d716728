/*
 * Runs a FunctionTask's work off the main thread and relays its events to the config's callback.
 * Background code calls publishItem, which stamps each item and posts it; onProgressUpdate and
 * onPostExecute then run on the main thread and forward to the owner unless the cancelled flag is
 * set. setCancelled writes the flag, and it is read on both threads.
 */
package com.dalneno.clean.function.task;

import android.os.AsyncTask;
import android.util.Log;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.config.TaskConfig;
import com.dalneno.clean.function.result.TaskResult;

public class ScanTask extends AsyncTask<TaskConfig, CleanItem, TaskResult> {
    final FunctionTask owner;
    TaskConfig params;
    /**
     * Separate from AsyncTask's own cancellation state; checked before running, publishing and
     * delivering.
     */
    private boolean cancelled = false;

    protected ScanTask(FunctionTask owner) {
        this.owner = owner;
    }

    @Override
    protected TaskResult doInBackground(TaskConfig... params) {
        return runInBackground(params);
    }

    /**
     * Keeps the first config for the later main-thread callbacks; startTask already stored it for
     * onPreExecute. A task flagged cancelled before it starts never calls runTask.
     */
    protected TaskResult runInBackground(TaskConfig... params) {
        if (params != null) {
            this.params = params[0];
        }
        if (cancelled) {
            return null;
        }
        return owner.runTask(this, this.params);
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        handleResult(result);
    }

    /**
     * A cancelled task delivers nothing; otherwise the result, possibly null, goes through
     * applyResultInfo before reaching the callback.
     */
    protected void handleResult(TaskResult result) {
        super.onPostExecute(result);
        if (cancelled) {
            return;
        }
        if (params != null) {
            owner.notifyResult(params.getCallback(), owner.applyResultInfo(this.params, result));
        }
    }

    /**
     * Runs before doInBackground, relying on startTask having already set params.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.params != null) {
            owner.notifyFinish(params.getCallback());
        }
    }

    @Override
    protected void onProgressUpdate(CleanItem... values) {
        handleProgress(values);
    }

    /**
     * Only the first item of a batch is forwarded; null or empty batches and a null first item are
     * dropped.
     */
    protected void handleProgress(CleanItem... values) {
        super.onProgressUpdate(values);
        if (cancelled || values == null || values.length == 0) {
            return;
        }
        CleanItem result = values[0];
        if (result == null) {
            return;
        }
        if (this.params != null) {
            owner.notifyProgress(this.params.getCallback(), result);
        }
    }

    /**
     * Returns the current config's name, or null before a config is set.
     */
    public String getConfigName() {
        return (params != null) ? params.getName() : null;
    }

    public String getConfigDesc() {
        return (params != null) ? params.getPath() : null;
    }

    public void setCancelled(boolean cancelled) {
        Log.e("MainActivity", "setCancelled: " + cancelled);
        this.cancelled = cancelled;
    }

    public boolean isTaskCancelled() {
        return this.cancelled;
    }

    /**
     * Called from the background work; applyItemInfo returns null when params is null, and then
     * nothing is published.
     */
    public void publishItem(CleanItem scanResultInfo) {
        if (cancelled) {
            return;
        }
        scanResultInfo = this.owner.applyItemInfo(this.params, scanResultInfo);
        if (scanResultInfo != null) {
            this.publishProgress(scanResultInfo);
        }
    }
}
