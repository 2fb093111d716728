/*
 * Task config carrying the items to disable; null for scans.
 */
package com.dalneno.clean.function.module.autostart.model;

import com.dalneno.clean.function.config.TaskConfig;

import java.util.List;

public class AutoStartScanResult extends TaskConfig {

    public List<AutoStartItem> items;

}
