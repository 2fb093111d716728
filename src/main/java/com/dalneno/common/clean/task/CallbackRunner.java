/*
 * Runnable posted to the main looper that performs a prepared MethodInvoker call, printing rather
 * than rethrowing any failure so the main thread does not crash.
 */
package com.dalneno.common.clean.task;

/**
 * 
 * 任务回调执行类 
 * 
 * <br>
 */
class CallbackRunner implements Runnable {
	final BackgroundTask owner;
	final MethodInvoker invoker;

	CallbackRunner(BackgroundTask owner, MethodInvoker invoker) {
		this.owner = owner;
		this.invoker = invoker;
	}

	@Override
	public void run() {
		try {
			invoker.invoke();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
