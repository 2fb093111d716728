/*
 * Receives task events on the main thread: a start notice, then each published item, then the
 * final result.
 */
package com.dalneno.clean.function.callback;

import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.result.TaskResult;

public interface ProgressCallback {
    void initActivity();
    void onProgress(CleanItem item);
    void onResult(TaskResult result);
}
