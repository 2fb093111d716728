package com.dalneno.common.clean.task;

/**
 * 任务回调接口
 */
public interface TaskCallback<T> {
	/**
	 * 任务成功回调
	 * @param object 回调结果
	 */
	void onSuccess(T object);

	/**
	 * 任务失败回调
	 * @param e 抛出的异常
	 */
	void onFailed(Exception e);
}
