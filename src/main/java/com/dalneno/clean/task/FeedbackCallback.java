/*
 * Receives a feedback task's result on the thread that ran the task.
 */
package com.dalneno.clean.task;

import com.dalneno.clean.model2.Result;

public interface FeedbackCallback {
    void onResult(Result<Object> result);
}
