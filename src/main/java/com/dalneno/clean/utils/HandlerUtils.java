/*
 * Schedules work on the Handler held by CleanApplication; delay is in milliseconds as postDelayed
 * expects, and a negative delay runs the task as soon as possible.
 */
package com.dalneno.clean.utils;

import com.dalneno.clean.CleanApplication;

public class HandlerUtils {

    private static final String TAG = HandlerUtils.class.getSimpleName();

    /**
     * 在main线程上延时运行Runnable
     * @param delay 延时
     */
    public static void postToMainDelayed(Runnable task, int delay) {
        CleanApplication.getHandler().postDelayed(task, delay);
    }

}
