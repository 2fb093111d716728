package com.dalneno.common.clean.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * 标注方法是否在主线程执行
 * 
 * <br>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MainThread {
	/**
	 * 是否运行在主线程
	 * @return true 执行在主线程
	 */
	boolean postToMain() default true;
}
