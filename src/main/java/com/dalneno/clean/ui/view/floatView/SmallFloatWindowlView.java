/*
 * Floating small window that is dragged around the screen by its own touch events, which move it
 * through the shared FloatWindowManager.smallLayoutParams. Each move adds the finger's offset
 * since the previous event. On release the window snaps to the left or right screen edge. The
 * gesture then either counts as a click, which swaps in the big floating window, or ends a drag,
 * whose position is saved in SettingsStore and applied. The static size fields are refreshed from
 * the inflated layout each time an instance is built.
 */
package com.dalneno.clean.ui.view.floatView;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.SettingsStore;

/**
 * 小悬浮窗口view
 */
public class SmallFloatWindowlView extends LinearLayout {

    private final String tag = getClass().getName();

    private Context context;

    private WindowManager windowManager;

    /**
     * Static, and overwritten by every new instance with the memory layout's declared LayoutParams
     * width and height.
     */
    public static int windowWidth;

    public static int windowHeight;


    private float startRawX;
    private float startRawY;//ACTION_DOWN触摸时的位置
    private float downRawX;
    private float downRawY;//ACTION_MOVE更新位置之前，事件发生时的上一个位置

    private final int touchSlop;//判断是否为点击事件
    private View contentView;
    private RelativeLayout memoryLayout;//悬浮窗口主体
    private RoundProgressBar progressBar;

    private boolean canDrag = true;
    private long pressTime;

    public SmallFloatWindowlView(Context context) {
        super(context);
        this.context = context;
        // 5 dp converted by DisplayUtils, compared on release against the straight-line distance
        // from the press point.
        this.touchSlop = DisplayUtils.dpToPx(context, 5);
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_small_float_window, this);
        memoryLayout = (RelativeLayout) contentView.findViewById(R.id.rl_memory_layout);
        progressBar = (RoundProgressBar) contentView.findViewById(R.id.rpb_memory);
        windowHeight = memoryLayout.getLayoutParams().height;
        windowWidth = memoryLayout.getLayoutParams().width;
    }


    /**
     * 按最新位置参数更新悬浮窗口；
     */
    private void updateWindowPosition() {
        canDrag = false;
        // updateViewLayout only works on a view attached to the window manager, and this check
        // skips the call while the manager holds no small view.
        if (FloatWindowManager.smallFloatView != null) {
            windowManager.updateViewLayout(this, FloatWindowManager.smallLayoutParams);
        }
    }

    /**
     * 移除小窗口，显示大窗口
     */
    private void handleClick() {
        AnalyticsWrapper.reportEvent(context, 100009);

        FloatWindowManager.showBigFloatWindow(context);
        FloatWindowManager.removeSmallFloatWindow(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, rotation included, removes every floating window instead of
        // repositioning this one.
        FloatWindowManager.removeAllFloatWindows(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canDrag = true;
                // The start point and the last point both begin at the press position. The start
                // point stays fixed for the click test, while the last point moves with each
                // ACTION_MOVE.
                pressTime = System.currentTimeMillis();
                downRawX = startRawX = event.getRawX();
                downRawY = startRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowRawX = event.getRawX();
                float nowRawY = event.getRawY();
                float slopX = downRawX - nowRawX;
                float slopY = downRawY - nowRawY;
                float slope = slopX * slopX + slopY * slopY;

                if (canDrag && (nowRawX != downRawX || nowRawY != downRawY) && Math.sqrt(slope) <= touchSlop) {

                }

                // Compound assignment narrows to int. For example, last (100, 200) and now (112.6,
                // 195) move x by 12 and y by -5, and fractions are dropped on each event.
                FloatWindowManager.smallLayoutParams.x += nowRawX - downRawX;
                FloatWindowManager.smallLayoutParams.y += nowRawY - downRawY;

                updateWindowPosition();

                downRawX = nowRawX;//更新统一触摸点上一位置；ACTION_MOVE发生后，判断位置改变
                downRawY = nowRawY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // nowRawX and nowRawY are the variables declared under ACTION_MOVE, since switch
                // cases share one scope.
                nowRawX = event.getRawX();
                nowRawY = event.getRawY();
                // Squared offsets from the press point, taken before nowRawX is replaced by the
                // snapped edge below.
                slopX = (startRawX - nowRawX) * (startRawX - nowRawX);
                slopY = (startRawY - nowRawY) * (startRawY - nowRawY);
                // Example with a 1080-pixel screen: a release at x 700 snaps to 1080 and one at x
                // 400 snaps to 0, while y stays where it was dragged.
                if (nowRawX > (DisplayUtils.getScreenWidth(context) / 2)) {//判断如果是大于屏幕的一半则靠右端
                    nowRawX = DisplayUtils.getScreenWidth(context);
                } else {
                    nowRawX = 0;
                }
                FloatWindowManager.smallLayoutParams.x = (int) nowRawX;


                // Any one of these makes a released gesture a click: no movement, a total movement
                // within touchSlop, or a press shorter than 100 ms. A cancelled one never is.
                if (event.getAction() == MotionEvent.ACTION_UP && ((nowRawX == startRawX && nowRawY == startRawY) || Math.sqrt(slopX + slopY) <= touchSlop ||
                        (System.currentTimeMillis() - pressTime) < 100)) {//位移很少或者在一定时间内！！！
                    // Example: press (300, 400) and release (306, 408) give sqrt(36 + 64) = 10, a
                    // click when touchSlop is at least 10. The snapped x stays in
                    // smallLayoutParams without being saved.
                    handleClick();
                } else {
                    // A drag end, or any cancel, stores the snapped x and the dragged y before
                    // applying them to the window.
                    SettingsStore.putInt(getContext(), "FLOAT_ICON_X", FloatWindowManager.smallLayoutParams.x);
                    SettingsStore.putInt(getContext(), "FLOAT_ICON_Y", FloatWindowManager.smallLayoutParams.y);
                    updateWindowPosition();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }

}
