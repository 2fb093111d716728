/*
 * Shows short toasts through one shared Toast instance.
 */
package com.dalneno.clean.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * The Toast made on the first call, with that call's context, is reused for every later call.
	 * Rapid calls replace its text instead of stacking new toasts.
	 */
	private static Toast toast;

	public static void showToast(Context context, CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
