package com.dalneno.common.clean.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dalneno.common.clean.config.DeviceInfo;

public class DisplayUtils {
	public static int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 2.75 × 10dp =
		// 27.5, giving 28px. This depends on DeviceInfo.density having been set.
		return (int) (DeviceInfo.density * dp + 0.5f);
	}
	
	public static int dpToPx(Context context,float dp){
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
	
	public static int pxToDp(float px) {
		// For example, 100px at density 3 is 33.33 + 0.5 = 33.83, giving 33dp.
		return (int) (px / DeviceInfo.density + 0.5f);
	}
	
	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

}
