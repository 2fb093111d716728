/*
 * Bundles a target, a reflected method and its arguments so the call can be made later on any
 * thread; BackgroundTask runs it directly or through CallbackRunner.
 */
package com.dalneno.common.clean.task;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * 方法执行类
 * 
 * <br>
 */
class MethodInvoker {
	private Object target;
	private Method method;
	private Object[] args;

	public MethodInvoker(Object target, Method method, Object... args) {
		this.target = target;
		this.method = method;
		this.args = args;
	}

	public void invoke() throws IllegalAccessException, InvocationTargetException {
		// Callbacks are often package-private classes, whose public methods reflection may only
		// call once made accessible.
		method.setAccessible(true);
		// An exception thrown by the callback itself arrives wrapped in InvocationTargetException.
		method.invoke(target, args);
	}
}
