package com.dalneno.common.clean.task;

/**
 * 
 * 标注方法是否在主线程执行
 * 
 * <br>
 */
public @interface MainThread {
	/**
	 * 是否运行在主线程
	 * @return true 执行在主线程
	 */
	boolean postToMain() default true;
}
