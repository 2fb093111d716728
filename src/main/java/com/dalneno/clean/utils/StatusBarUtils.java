/*
 * Makes an activity's status bar translucent on API 21 and above, skipping the call when the color
 * argument is -1.
 */
package com.dalneno.clean.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Parses to 0x20000000, black at low alpha, which is not -1, so applyDefaultStatusBar always
     * sets the flag on API 21+.
     */
    private static final int statusBarColor = Color.parseColor("#20000000");
    public static void applyDefaultStatusBar(Activity context) {
        applyStatusBar(context, statusBarColor);
    }

    // color为-1时不处理，否则设置状态栏半透明
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void applyStatusBar(Activity context, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The color is only compared with -1, which equals opaque white (0xFFFFFFFF), so
            // passing white skips the flag. Any other value just sets FLAG_TRANSLUCENT_STATUS.
            if (color != (-1)) {
                Log.e("StatusBarUtils", "VERSION>=21");
                Window window = context.getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
}
