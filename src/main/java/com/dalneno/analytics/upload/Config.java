/*
 * Process-wide mutable settings kept in public static fields, plus time spans in milliseconds,
 * each built from the one before.
 */
package com.dalneno.analytics.upload;

import android.content.Context;

import com.dalneno.analytics.EventTracker;

public class Config {
	
	public static Context context = null;
	
	public static int type = 0;
	
	public static String appKey;
	
	public static String channel = "";
	
	public static String appId = "";
	
	public static EventTracker tracker = new EventTracker();
	
	public static boolean enabled = true;
	
	public static String endpoint = null;
	
	public static boolean initialized = false;
	
	public static long intervalMillis = 30000;
	
	/**
	 * These spans are plain statics computed once at class initialization, so reassigning second
	 * later leaves minute and the rest unchanged.
	 */
	public static long second = 1000;
	
	public static long minute = 60 * second;
	
	public static long hour = 60 * minute;
	
	public static long day = 24 * hour;
	
	public static long week = 7 * day;
	
	public static long halfDay = 12 * hour;
	
	public static long month = 30 * day;
	
	/**
	 * Twelve 30-day months make 360 days: 31,104,000,000 ms, not a calendar year.
	 */
	public static long year = 12 * month;
}
