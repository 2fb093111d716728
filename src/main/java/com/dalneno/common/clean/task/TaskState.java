/*
 * Lifecycle values for BackgroundTask: the constructor sets READY, and run sets DOING, DONE and
 * ERROR.
 */
package com.dalneno.common.clean.task;

public enum TaskState {
	READY,
	DOING,
	DONE,
	ERROR,
	CANCEL
}
