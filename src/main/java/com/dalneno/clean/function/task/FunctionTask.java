/*
 * Template for a feature's background work: a subclass implements runTask and starts it through
 * startTask, which wraps it in a ScanTask running on the shared AsyncTask thread pool. ScanTask
 * calls back into this class to stamp published items and the final result with the config's name
 * and path, and to forward start, progress and result events to the config's ProgressCallback,
 * skipping a null callback. The class also maps states to check and group drawables, and sums or
 * sets check state across ProcessItem lists.
 */
package com.dalneno.clean.function.task;

import android.os.AsyncTask;
import android.util.Log;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.callback.ProgressCallback;
import com.dalneno.clean.function.config.TaskConfig;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.List;

/**
 * 描述：功能类的任务模板，支持动态刷新和中断
 */

public abstract class FunctionTask {

    /**
     * Copies the config's name into the description and its path into the icon path, changing and
     * returning the same item. A null config or item gives null, which ScanTask then does not
     * publish.
     */
    CleanItem applyItemInfo(TaskConfig params, CleanItem item) {
        if (params == null || item == null) {
            return null;
        }
        item.setDescription(params.getName());
        item.setIconPath(params.getPath());
        return item;
    }

    /**
     * A null result becomes a new one with status 0; an existing result with status 0 is raised to
     * 200, and any other status is kept. Example: runTask returning status 0 gives 200, while
     * returning null gives 0. A null config yields null.
     */
    TaskResult applyResultInfo(TaskConfig params, TaskResult result) {
        if (params == null) {
            return null;
        }
        if (result == null) {
            result = new TaskResult();
            result.setStatus(0);
        } else {
            if (result.getStatus() == 0) {
                result.setStatus(200);
            }
        }
        result.setName(params.getName());
        result.setPath(params.getPath());
        return result;
    }

    public abstract TaskResult runTask(ScanTask task, TaskConfig params);

    /**
     * Status 1 picks icon_group_open and any other value picks the other group icon.
     */
    public int getGroupIcon(int status) {
        int resId = -1;
        switch (status) {
            case 1:
                resId = R.drawable.icon_group_open;
                break;
            default:
                resId = R.drawable.icon_group_stuff_;
        }
        return resId;
    }

    /**
     * 1 maps to btn_check_on, 2 to btn_check_part, and any other value to btn_check_nor.
     */
    public int getCheckIcon(int status) {
        int resId = -1;
        switch (status) {
            case 1:
                resId = R.drawable.btn_check_on;
                break;
            case 2:
                resId = R.drawable.btn_check_part;
                break;
            default:
                resId = R.drawable.btn_check_nor;
        }
        return resId;
    }

    /**
     * Adds the sizes of state-1 items only. Example: sizes 100 (checked) and 50 (unchecked) give
     * 100; an empty list gives 0.
     */
    protected long sumSelectedSize(List<ProcessItem> items) {
        long result = 0;
        if (ListUtils.isEmpty(items)) {
            return result;
        }
        for (ProcessItem item : items) {
            result = (item.checkState == 1 ? item.size + result : result);
        }
        return result;
    }

    /**
     * params is set before execution so that onPreExecute, which runs before doInBackground,
     * already sees the config.
     */
    protected ScanTask startTask(TaskConfig taskParams) {
        ScanTask task = new ScanTask(this);
        task.params = taskParams;
        /**
         * 修改asyncTask默认线程池
         */
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskParams);
        return task;
    }

    /**
     * State 2 is never written; the list is returned unchanged in that case and when it is empty.
     * Otherwise each item gets the state, and grade as its checkIcon, in place, and the same list
     * is returned.
     */
    public List<ProcessItem> setListState(List<ProcessItem> processItemList, int state, int grade) {
        if (ListUtils.isEmpty(processItemList) || state == 2) {
            return processItemList;
        }
        for (ProcessItem processItem : processItemList) {
            processItem.checkState = state;
            processItem.checkIcon = grade;
        }
        return processItemList;
    }

    /**
     * Only sets ScanTask's own flag; the background work is not interrupted by this call, but
     * ScanTask stops publishing and delivering once the flag is set.
     */
    protected void cancelTask(ScanTask task) {
        if (task != null) {
            Log.e("MainActivity", "task: " + task.getStatus());
        }
        if (task != null) {
            task.setCancelled(true);
        }
    }

    /**
     * Calls initActivity; ScanTask invokes this from onPreExecute, before any background work.
     */
    protected void notifyFinish(ProgressCallback callback) {
        if (callback != null) {
            callback.initActivity();
        }
    }

    public void notifyProgress(ProgressCallback callback, CleanItem item) {
        if (callback != null) {
            callback.onProgress(item);
        }
    }

    protected void notifyResult(ProgressCallback callback, TaskResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

}
