/*
 * Points the push code at the app's launcher icon.
 */
package com.dalneno.gcm;

import com.dalneno.clean2.pro.R;

/** The push notification's default small icon. */
public final class DrawableRes {
	public static final int push_icon_defalut = R.mipmap.ic_launcher;
}
