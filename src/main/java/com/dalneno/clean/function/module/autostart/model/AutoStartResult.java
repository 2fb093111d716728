/*
 * Carries scan groups in items, or in success whether a clean's disable commands exited 0.
 */
package com.dalneno.clean.function.module.autostart.model;

import com.dalneno.clean.function.result.TaskResult;

import java.util.List;

public class AutoStartResult extends TaskResult {

    // task result
    public boolean success;

    // auto start items
    public List<AutoStartItem> items;

}
