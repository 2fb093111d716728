/*
 * Keeps the app's floating overlay windows in static fields and adds, updates and removes them
 * through one cached WindowManager. The small window snaps to the left or right edge at a
 * remembered vertical position. The full-screen big window shows the same memory progress plus
 * flashlight, network and Wi-Fi toggle buttons. Show methods create a view only when the matching
 * field is null, and remove methods detach it and always null the field, so a non-null field is
 * what marks a window as shown. Progress and button setters do nothing when their window is
 * absent.
 */
package com.dalneno.clean.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.dalneno.clean.service.FloatWindowService;
import com.dalneno.clean.ui.view.floatView.BigFloatWindowlView;
import com.dalneno.clean.ui.view.floatView.GarbageClearView;
import com.dalneno.clean.ui.view.floatView.RoundProgressBar;
import com.dalneno.clean.ui.view.floatView.SmallFloatWindowlView;
import com.dalneno.clean.utils.AppStateUtils;
import com.dalneno.clean.utils.AppStoreUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.MiuiPermissions;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.SettingsStore;

/**
 * 功能：浮窗管理
 */

public class FloatWindowManager {

    private static final String TAG = FloatWindowManager.class.getName();
    /**
     * Non-null while the small window counts as shown; set by showSmallFloatWindow and cleared by
     * the remove methods.
     */
    public static SmallFloatWindowlView smallFloatView;
    public static BigFloatWindowlView bigFloatView;
    public static GarbageClearView garbageView;
    public static GarbageClearView garbageClearView;
    /**
     * Created on the first show and reused afterwards, so type and flags stay as the permission
     * state set them at that first call; only position and size are refreshed on each show.
     */
    public static WindowManager.LayoutParams smallLayoutParams;

    public static WindowManager.LayoutParams bigLayoutParams;

    /**
     * Filled lazily by getWindowManager from the first context passed in, then shared by every add
     * and remove.
     */
    private static WindowManager windowManager;



    /**
     * 创建悬浮窗口
     *
     * @param context
     * @return
     */
    public static GarbageClearView createGarbageView(Context context) {
        // Builds a new view on each call without attaching it to the window; only garbageClearView
        // holds it, while removeGarbageView detaches the separate garbageView field.
        garbageClearView = null;
        garbageClearView = new GarbageClearView(context);
        return garbageClearView;
    }

    /**
     * 清空garbageClearView的引用
     */
    public static void clearGarbageView(){
        garbageClearView = null;
    }

    /**
     * 更新小浮窗的进度
     *
     * @param context  context
     * @param progress progress
     */
    public static void updateSmallProgress(Context context, int progress) {
        if (smallFloatView != null) {
            // Both windows use the same rpb_memory id, each looked up inside its own view.
            RoundProgressBar roundProgressBar = (RoundProgressBar) smallFloatView.findViewById(R.id.rpb_memory);
            roundProgressBar.setProgress(progress);
        }
    }


    /**
     * 设置大浮窗闪光灯按钮状态
     *
     * @param isOpen isOpen
     */
    public static void setBigFlashLightState(boolean isOpen) {
        if (bigFloatView != null) {
            ImageButton btnFlashLight = (ImageButton) bigFloatView.findViewById(R.id.btn_float_flash_light);
            if (isOpen) {
                btnFlashLight.setImageResource(R.drawable.float_view_flash_light_open);
                // The drawable id is also stored as the tag, so the button's current state is kept
                // in its tag as well as its image.
                btnFlashLight.setTag(R.drawable.float_view_flash_light_open);
            } else {
                btnFlashLight.setImageResource(R.drawable.float_view_flash_light);
                btnFlashLight.setTag(R.drawable.float_view_flash_light);
            }
        }
    }

    /**
     * 显示小悬浮窗
     *
     * @param context context
     */
    public synchronized static void showSmallFloatWindow(Context context) {
        // This local shadows the static field, but both refer to the same cached instance.
        WindowManager windowManager = getWindowManager(context.getApplicationContext());

        if (smallFloatView == null) {

            smallFloatView = new SmallFloatWindowlView(context);
            if (smallLayoutParams == null) {
                smallLayoutParams = new WindowManager.LayoutParams();
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                if (MiuiPermissions.hasOverlayPermission(context)) {
                    smallLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    smallLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch modal: touches outside the small icon reach whatever
                // is underneath, and the icon never takes key focus.
                smallLayoutParams.flags =    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
            // 设置悬浮窗口位置及长宽数据
            int xOffset = SettingsStore.getInt(context, "FLOAT_ICON_X", DisplayUtils.getScreenWidth(context));
            // Snaps to an edge: on a 1080-pixel-wide screen a saved x of 700 gives x = 1080 and a
            // saved x of 300 gives 0. With nothing saved, the default is the full width, so the
            // icon starts on the right.
            smallLayoutParams.x = xOffset > DisplayUtils.getScreenWidth(context) / 2 ? DisplayUtils.getScreenWidth(context) : 0;
            // The default y is the middle of the area below the status bar, e.g. (1920 - 60) / 2 =
            // 930.
            int yOffset = SettingsStore.getInt(context, "FLOAT_ICON_Y", (DisplayUtils.getScreenHeight(context) - AppStateUtils.getStatusBarHeight(context)) / 2);
            // A saved y larger than screen height minus status bar height falls back to that
            // middle value; smaller values, including negative ones, are kept.
            yOffset = yOffset>DisplayUtils.getScreenHeight(context) - AppStateUtils.getStatusBarHeight(context)?(DisplayUtils.getScreenHeight(context) - AppStateUtils.getStatusBarHeight(context)) / 2:yOffset;
            smallLayoutParams.y = yOffset;
            // The size is read from static fields of SmallFloatWindowlView, not from the new view
            // instance.
            smallLayoutParams.width = SmallFloatWindowlView.windowWidth;
            smallLayoutParams.height = SmallFloatWindowlView.windowHeight;
            // An addView failure is ignored but smallFloatView stays set. isFloatWindowShowing
            // then reports true, and later calls skip creation until removeSmallFloatWindow clears
            // the field.
            try {
                windowManager.addView(smallFloatView, smallLayoutParams);
                // Seeds the new ring with the last memory percentage held by FloatWindowService.
                updateSmallProgress(context, FloatWindowService.memoryPercent);
            }catch (Exception e){
                // 添加浮窗失败时忽略
            }
        }
    }

    /**
     * 更新大浮窗进度
     *
     * @param context  context
     * @param progress progress
     */
    public static void updateBigProgress(Context context, int progress) {
        if (bigFloatView != null) {
            RoundProgressBar roundProgressBar = (RoundProgressBar) bigFloatView.findViewById(R.id.rpb_memory);
            roundProgressBar.setProgress(progress);
            BigFloatWindowlView.floatWindowMode = progress;
        }
    }

    /**
     * 设置网络开关按钮状态
     *
     * @param isOpen
     */
    public static void setBigNetState(boolean isOpen) {
        if (bigFloatView != null) {
            ImageButton btnNet = (ImageButton) bigFloatView.findViewById(R.id.btn_float_net);
            if (btnNet != null) {
                if (isOpen) {
                    btnNet.setImageResource(R.drawable.float_view_net_open);
                    btnNet.setTag(R.drawable.float_view_net_open);
                } else {
                    btnNet.setImageResource(R.drawable.float_view_net);
                    btnNet.setTag(R.drawable.float_view_net);
                }
            }
        }
    }

    /**
     * 是否显示浮窗
     *
     * @return
     */
    public static boolean isFloatWindowShowing() {
        return smallFloatView != null || bigFloatView != null;
    }

    /**
     * 创建大悬浮窗
     *
     * @param context context
     */
    public synchronized static void showBigFloatWindow(Context context) {
        // Unlike the small window, addView here is not guarded, so a failure propagates to the
        // caller with bigFloatView already set.
        WindowManager windowManager = getWindowManager(context.getApplicationContext());
        if (bigFloatView == null) {
            bigFloatView = new BigFloatWindowlView(context);
            if (bigLayoutParams == null) {
                bigLayoutParams = new WindowManager.LayoutParams();
                if (MiuiPermissions.hasOverlayPermission(context)) {
                    bigLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    bigLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                bigLayoutParams.format = PixelFormat.RGBA_8888;
                // Only not touch modal, so unlike the small window this one can take focus.
                bigLayoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            }
            // The full-screen size is recomputed on every show, while type and flags keep their
            // first values.
            bigLayoutParams.width = DisplayUtils.getScreenWidth(context);
            bigLayoutParams.height = DisplayUtils.getScreenHeight(context);
            windowManager.addView(bigFloatView, bigLayoutParams);
            updateBigProgress(context, FloatWindowService.memoryPercent);
        }
    }


    /**
     * 同时更新大小浮窗的进度
     *
     * @param context  context
     * @param progress progress
     */
    public static void updateProgress(Context context, int progress) {
        // Each call does nothing if its own window isn't shown.
        updateSmallProgress(context, progress);
        updateBigProgress(context, progress);
    }

    /**
     * 设置wifi开关按钮状态
     *
     * @param isOpen
     */
    public static void setBigWifiState(boolean isOpen) {
        if (bigFloatView != null) {
            ImageButton btnWifi = (ImageButton) bigFloatView.findViewById(R.id.btn_float_wifi);
            if (btnWifi != null) {
                if (isOpen) {
                    btnWifi.setImageResource(R.drawable.float_view_wifi_open);
                    btnWifi.setTag(R.drawable.float_view_wifi_open);
                } else {
                    btnWifi.setImageResource(R.drawable.float_view_wifi);
                    btnWifi.setTag(R.drawable.float_view_wifi);
                }
            }
        }
    }

    /**
     * 移除小悬浮窗
     */
    public static void removeSmallFloatWindow(Context context) {
        // The finally block nulls the field even when removeView throws, so a failed removal still
        // lets the next show create a fresh view.
        if (smallFloatView != null) {
            try {
                WindowManager windowManager = getWindowManager(context.getApplicationContext());
                windowManager.removeView(smallFloatView);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                smallFloatView = null;
            }

        }
    }

    /**
     * 移除大浮窗
     */
    public static void removeBigFloatWindow(Context context) {
        if (bigFloatView != null) {
            try {
                WindowManager windowManager = getWindowManager(context.getApplicationContext());
                windowManager.removeView(bigFloatView);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bigFloatView = null;
            }

        }
    }

    /**
     * 移除垃圾清理浮窗
     */
    public static void removeGarbageView(Context context) {
        if (garbageView != null) {
            try {
                WindowManager windowManager = getWindowManager(context.getApplicationContext());
                windowManager.removeView(garbageView);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                garbageView = null;
            }

        }
    }

    /**
     * 移除大小悬浮窗口
     *
     * @param context context
     */
    public static void removeAllFloatWindows(Context context) {
        if (smallFloatView != null) {
            removeSmallFloatWindow(context);
        }
        if (bigFloatView != null) {
            removeBigFloatWindow(context);

        }
    }

    /**
     * 悬浮窗是否在左侧，未设置位置时视为在左侧
     * @param context
     * @return
     */
    public static boolean isSmallViewOnLeft(Context context){
        if(smallLayoutParams!=null){
            // The window is on the left when x is below half the width: on a 1080-pixel screen x =
            // 0 gives true and x = 1080 gives false.
            return smallLayoutParams.x<DisplayUtils.getScreenWidth(context)/2?true:false;
        }
        // No layout params means the small window has never been shown.
        return true;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context 必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // The first context passed fixes the instance for the life of the process; callers pass
        // the application context, so no activity is kept alive.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


}
