/*
 * Carries a scan's memory entries along with an expanded flag.
 */
package com.dalneno.clean.function.module.memory.model;

import com.dalneno.clean.function.result.TaskResult;

import java.util.List;

public class MemoryResult extends TaskResult {
	public List<AppMemoryItem> items;
	public boolean expanded;

}
