package com.dalneno.clean.utils.mode;

/**
 * 系统权限模式信息类
 * 
 */
public enum AccessMode {
	/**
	 * 普通模式
	 */
	NORMAL,
	/**
	 * ROOT权限模式
	 */
	ROOT,
	/**
	 * 自定义权限
	 */
	CUSTOM;
}
