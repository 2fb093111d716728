/*
 * Wraps one private SharedPreferences file with typed getters and putters that tolerate a null
 * context: getters then return a fallback and putters do nothing.
 */
package com.dalneno.common.clean.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

	/**
	 * Every method here shares the private preference file "DALNENO_SYSTEM_SETTING".
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("DALNENO_SYSTEM_SETTING", Context.MODE_PRIVATE);
	}
	
	
	/**
	 * With a null context this returns false, not defaultValue, unlike the three-argument
	 * getString, getInt and getLong, which return defaultValue.
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		if (context == null) {
			return false;
		}
		return getPreferences(context).getBoolean(key, defaultValue);
	}
	
	
	
	public static String getString(Context context, String key,
			String defaultValue) {
		if (context != null) {
			return getPreferences(context).getString(key, defaultValue);
		} else {
			return defaultValue;
		}
	}
	
	
	public static void putInt(Context context, String key, int value) {

		if (context != null) {
			// commit() writes to disk synchronously on the calling thread, and its boolean result
			// is ignored, so the caller never learns of a failed write.
			getPreferences(context).edit().putInt(key, value).commit();
		}
		return;
	}
	
	public static int getInt(Context context, String key, int defaultValue) {
		int val = 0;
		if (context != null) {
			val = getPreferences(context).getInt(key, defaultValue);
		} else {
			val = defaultValue;
		}
		return val;
	}
	
	
	/**
	 * The two-argument getters default to "" and false, and return those for a null context too.
	 */
	public static String getString(Context context, String key) {
		String value = "";
		if (context == null) {
			return value;
		}
		value = getPreferences(context).getString(key, "");
		return value;
	}
	
	public static boolean getBoolean(Context context, String key) {
		boolean val = false;
		if (context != null) {
			val = getPreferences(context).getBoolean(key, false);
		}
		return val;
	}
	
	
	public static void putLong(Context context, String key, long value) {

		if (context != null) {
			// Same as putInt: a synchronous commit, and a null context drops the write.
			getPreferences(context).edit().putLong(key, value).commit();
		}
		return;
	}
	
	
	public static long getLong(Context context, String key, long defaultValue) {
		long val = 0;
		if (context != null) {
			val = getPreferences(context).getLong(key, defaultValue);
		} else {
			val = defaultValue;
		}
		return val;
	}
	
	
	public static void putString(Context context, String key, String value) {
		if (context != null) {
			// Putting a null value is treated by SharedPreferences as removing the key.
			getPreferences(context).edit().putString(key, value).commit();
		}
		return;
	}
	
	
	public static void putBoolean(Context context, String key, boolean value) {

		if (context != null) {
			getPreferences(context).edit().putBoolean(key, value).commit();
		}
		return;
	}
}
