/*
 * Runs a process scan as an AsyncTask and reports it over the event bus. The manager field must be
 * set before execute. doInBackground passes the first parameter as the task type to loadProcesses,
 * together with this task, and publishUpdate feeds onProgressUpdate. The result is posted from
 * onPostExecute unless the task is cancelled. The cleaning flag stays true from onPreExecute until
 * delivery or cancellation.
 */
package com.dalneno.clean.function.module.memory.cleaner;

import android.os.AsyncTask;

import com.dalneno.clean.data.CacheItem;
import com.dalneno.clean.data.ScanProgress;
import com.dalneno.clean.utils.EventBusUtils;

import java.util.List;

class ProcessTask extends AsyncTask<Integer, Object, List<CacheItem>> {

    ProcessCleaner manager;
    int mode;

    protected List<CacheItem> loadInBackground(Integer... params) {
        mode = params[0];
        return this.manager.loadProcesses(
                this, params[0]);
    }

    public void publishUpdate(Object... progress) {

        publishProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        ScanProgress progress = new ScanProgress<>();
        // Each event kind sets its own total count: 0 at start, 1 for progress and 3 at finish.
        progress.setTotalCount(0);
        EventBusUtils.post(progress);
        manager.cleaning = true;
    }

    protected void deliverResult(List<CacheItem> matches) {

        //Do not proceed if cancelled.
        if (isCancelled()) {
            return;
        }

        ScanProgress progress = new ScanProgress<CacheItem>();
        progress.setTotalCount(3);
        progress.setItems(matches);
        progress.setScannedCount(mode);
        EventBusUtils.post(progress);
        // Releasing drops the shared cleaner, so the next getInstance builds a fresh one.
        ProcessCleaner.getInstance(manager.context).release();
        manager.cleaning = false;

    }

    @Override
    protected void onProgressUpdate(Object... values) {

        //Do not proceed if cancelled.
        if (isCancelled()) {
            return;
        }

        // The casts need publishUpdate's arguments in order as three Integers and a Long; anything
        // else throws ClassCastException.
        manager.postCleanEvent((Integer) values[0], (Integer) values[1], (Integer) values[2],
                (Long) values[3]);
        manager.cleaning = true;
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
        manager.cleaning = false;
    }

    @Override
    protected List<CacheItem> doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<CacheItem> result) {
        deliverResult(result);
    }
}
