/*
 * Owns an overlay window that holds a SuperAccProgressFloatLayout and shows or hides it through
 * the WindowManager. The constructor builds the layout and the window parameters. show sends the
 * close-action broadcast with obj1 0, adds the view and starts the layout's polling. hide sends
 * obj1 100, releases the layout and removes the view. The state field pairs the two calls, so a
 * repeated show or hide does nothing.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalneno.clean.function.module.locksrceen.utils.XiaomiDetector;
import com.dalneno.common.clean.util.DisplayUtils;

public class SuperAccFloatWindow {

    private String TAG = "SuperAccProgressFloatWindow";

    private Context context = null;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    public SuperAccProgressFloatLayout layout = null;
    boolean fastMode = false; //传给浮窗布局的快速模式标志

    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    final String closeAction = "com.mobo.mrclean.powerSavingShowWinClose";
    /**
     * A single Intent is reused for every broadcast, and each putExtra overwrites the previous
     * obj1 value.
     */
    private Intent intent = new Intent(closeAction);

    /* 0表示没有显示，1表示显示着 */
    int state = 0;

    public SuperAccFloatWindow(Context context, Handler handler, boolean fastMode) {
        this.fastMode = fastMode;
        this.context = context;
        layout = new SuperAccProgressFloatLayout(context, handler, fastMode);
        initLayoutParams();
    }

    /**
     * Reads the API level from the string field Build.VERSION.SDK and falls back to the integer
     * SDK_INT if parsing throws.
     */
    public static int getSdkVersion() {
        int sdkVersion;
        try {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
            sdkVersion = Build.VERSION.SDK_INT;
        }
        return sdkVersion;
    }

    @SuppressLint({"NewApi"})
    private void initLayoutParams() {
        Context appContext = context.getApplicationContext();
        // 获取WindowManager
        this.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The window type depends on the device: Xiaomi devices get TYPE_SYSTEM_ALERT below API 19
        // and TYPE_TOAST from 19 on, and all other devices get TYPE_SYSTEM_ERROR.
        if (XiaomiDetector.isXiaomi()) {
            // 小米手机
            int sdkVersion = getSdkVersion();
            if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                // 4.4以下
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                // 4.4以上
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            // 非小米手机
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // 设置flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 设置弹窗内容对齐方式,以及弹窗相对于手机窗口位置
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        // 设置宽高
        layoutParams.width = DisplayUtils.getScreenWidth(context);
        // Width and height are the screen sizes DisplayUtils returns, with the window centred by
        // the gravity set above.
        layoutParams.height = DisplayUtils.getScreenHeight(context);
    }

    public void show() {
        try {
            // state is set before the broadcast and addView. If either throws, the exception is
            // logged and state goes back to 0, so a later show call tries again.
            if (state == 0) {
                state = 1;
                // obj1 0 marks a show on the close-action broadcast; hide sends 100, and the
                // layout sends 102 when it completes.
                intent.putExtra("obj1", 0);
                context.sendBroadcast(intent);
                windowManager.addView(layout, layoutParams);
                // Polling registers the layout's receiver, so it runs only after addView has
                // succeeded; release in hide unregisters it.
                layout.startPolling();
            }
        } catch (Exception e) {
            Log.d(TAG, "ShowFloatWindow Exception = " + e.toString());
            e.printStackTrace();
            state = 0;
        }
    }

    public void hide() {
        try {
            if (state == 1) {
                try {
                    // state is cleared first, so a second hide is ignored even if the broadcast
                    // below fails.
                    state = 0;
                    intent.putExtra("obj1", 100);
                    context.sendBroadcast(intent);
                } catch (Exception e) {
                    Log.d(TAG, "CloseFloatWindow1 Exception = " + e.toString());
                    e.printStackTrace();
                }
                // release drops the layout's handlers and unregisters its receiver before the view
                // leaves the window. If release throws, removeView is skipped and the outer catch
                // logs the error.
                layout.release();
                windowManager.removeView(layout);
            }
        } catch (Exception e) {
            Log.d(TAG, "CloseFloatWindow2 Exception = " + e.toString());
            e.printStackTrace();
        }
    }
}
