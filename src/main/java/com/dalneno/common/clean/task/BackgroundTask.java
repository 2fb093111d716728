/*
 * Runs a unit of work on whichever thread calls run(), tracks its progress in a TaskState, and
 * reports the outcome to a callback object by method name through reflection. run() moves the
 * state from READY to DOING and then to DONE, or to ERROR followed by onError when doWork throws.
 * Subclasses report success by calling onResult themselves. deliver picks onFailed or onSuccess on
 * the callback, wraps it in a MethodInvoker, and either calls it at once or posts a CallbackRunner
 * to the main looper, as the method's MainThread annotation says. Exceptions from the callback are
 * printed and never reach the worker.
 */
package com.dalneno.common.clean.task;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;

import com.dalneno.common.clean.net.RequestException;

/**
 * 
 * 
 * 后台执行任务基类
 * 
 * <br>
 */
public abstract class BackgroundTask implements Runnable {

	/**
	 * When null, deliver drops every result and every error without notice.
	 */
	private TaskCallback callback;
	protected TaskState state;

	public BackgroundTask() {
		this.state = TaskState.READY;
	}

	/**
	 * 任务主线程执行调度
	 * @param invoker 准备调用方法
	 */
	private void dispatchOnMain(MethodInvoker invoker) {
		// A new Handler on the main looper is made for each dispatch, so the callback runs later
		// on the UI thread, after deliver has already returned.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new CallbackRunner(this, invoker));
	}

	// Invokes the first public method with the given name; runs it directly only when
	// annotated with postToMain = false, otherwise posts it to the main thread.
	private void invokeCallback(Object callback, String methodName, Object... args) throws IllegalAccessException, InvocationTargetException {
		// getMethods lists public methods, inherited ones included; when no method has the name,
		// nothing is invoked and no error is raised.
		for (Method method : callback.getClass().getMethods()) {
			if (method.getName().equals(methodName)) {
				MethodInvoker invoker = new MethodInvoker(callback, method, args);

				MainThread threadAnnotation = method.getAnnotation(MainThread.class);
				// A missing annotation counts the same as postToMain true, which is the
				// annotation's default.
				if (threadAnnotation != null && !threadAnnotation.postToMain()) {
					invoker.invoke();
				} else {
					dispatchOnMain(invoker);
				}
				break;
			}
		}
	}

	/**
	 * Any exception thrown here, checked or unchecked, is caught by run and passed to onFailed.
	 */
	protected abstract void doWork() throws RequestException, JSONException;

	/**
	 * 设置结果回调
	 * @param callback 回调对象
	 */
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public void setState(TaskState state) {
		synchronized (state) {
			this.state = state;
		}
	}

	protected void onError(Exception e) {
		deliver(null, e);
	}

	protected void onResult(Object result) {
		deliver(result, null);
	}

	protected void deliver(Object object, Exception e) {
		if (callback == null) {
			return;
		}

		// An error takes precedence: when both arguments are given, only onFailed is called.
		if (e != null) {
			try {
				invokeCallback(callback, "onFailed", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return;
		}

		// A null result is dropped, so a task that succeeds with null never reaches onSuccess.
		if (object == null) {
			return;
		}

		try {
			invokeCallback(callback, "onSuccess", object);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void run() {
		try {
			setState(TaskState.DOING);
			doWork();
			// DONE is set as soon as doWork returns; a result is delivered only if doWork called
			// onResult itself.
			setState(TaskState.DONE);
		} catch (Exception e) {
			e.printStackTrace();
			// ERROR is set before onError, so a callback run immediately (postToMain false)
			// already sees it.
			setState(TaskState.ERROR);
			onError(e);
		}
	}
}
