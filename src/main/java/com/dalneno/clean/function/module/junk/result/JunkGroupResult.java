/*
 * Extends TaskConfig with a single list of grouped JunkItems produced by a scan.
 */
package com.dalneno.clean.function.module.junk.result;

import com.dalneno.clean.function.config.TaskConfig;
import com.dalneno.clean.function.module.junk.model.JunkItem;

import java.util.List;

/**
 * Description: 扫描结果
 */
public class JunkGroupResult extends TaskConfig {
    public List<JunkItem> items;
}
