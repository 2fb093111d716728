/*
 * Content of the cleaning overlay: a ring animation, a blinking pair of text lines, the count of
 * apps left and a stop button, reporting to an outside Handler. startPolling registers a receiver
 * for the close action, starts the ring and launches a PollingRunnable whose 500 ms ticks return
 * through progressHandler to onProgressMessage. Callers feed progress through setAppNum,
 * setKillAppIcon and setKillAppName, then call finishClean. The stopping and finished flags,
 * shared with the polling thread and the click listeners, decide whether a stop tap or the
 * completion shows the finish screen or sends message 0 to close.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.clean.function.module.phonememory.model.PhoneMemoryStats;
import com.dalneno.clean.utils.EventBusUtils;
import com.dalneno.clean.widget.MarqueenTextView;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.Logger;

public class SuperAccProgressFloatLayout extends LinearLayout {
    static final String TAG = SuperAccProgressFloatLayout.class.getSimpleName();

    private final String closeAction = "com.mobo.mrclean.powerSavingShowWinClose";

    private LinearLayout floatRoot;  //浮窗根View
    private LinearLayout topLayout;  //顶部情动画View父组件

    private PowerSavingClearingView clearingView ;  //扫描页扫描动画
    private ImageView killAppIcon;                  //杀死的应用图标
    private ImageView completeIcon;                 //完成图标
    private MarqueenTextView timeText;              //提示文案
    private TextView numText;                       //应用个数文案
    private TextView text1;                         //第一个组动画文案
    private TextView text2;                         //第二组动画文案

    private Button stopButton;                      //停止按钮
    private Handler handler = null;                 //发送消息

    int step = 0;                                   //动画状态
    Context context = null;
    boolean fastMode = false;                       //为true时完成后等待3秒，否则9秒
    private Intent broadcastIntent = new Intent(closeAction);

    /**
     * Set by the first stop tap before completion; finishClean then skips the completion screen
     * and only sends message 0.
     */
    boolean stopping = false;
    /**
     * Set by finishClean; the polling thread reads it to end its loop, and onProgressMessage reads
     * it to freeze the text animation.
     */
    boolean finished = false;
    /**
     * Counts down with each setKillAppName call, while totalCount keeps the starting value for the
     * minute estimate.
     */
    int appCount = 0;
    int totalCount = 0;

    /**
     * Registered for the close action in startPolling and unregistered in release.
     */
    private BroadcastReceiver receiver = new FloatLayoutReceiver(this);

    /**
     * Created in the constructor and set to null by release; PollingRunnable checks it for null
     * before sending.
     */
    Handler progressHandler;

    /**
     * 构造函数
     *
     * @param context
     * @param handler
     */
    public SuperAccProgressFloatLayout(Context context, Handler handler, boolean fastMode) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.fastMode = fastMode;

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.activity_powersaving_cleaning, this);

        floatRoot = (LinearLayout) this.findViewById(R.id.lyfloat);                 //浮窗根布局

        topLayout = (LinearLayout) this.findViewById(R.id.lyTop);                   //顶部扫描View父组件
        clearingView = (PowerSavingClearingView) this.findViewById(R.id.mRadiationView);    //扫描动画

        killAppIcon = (ImageView) this.findViewById(R.id.kill_app_icon);                    //应用图标
        completeIcon = (ImageView) this.findViewById(R.id.complete_icon);                   //完成图标
        timeText = (MarqueenTextView) this.findViewById(R.id.kill_app_time0);               //提示文案
        numText = (TextView) this.findViewById(R.id.kill_app_num);                          //应用个数文案
        text1 = (TextView) this.findViewById(R.id.kill_app_text1);                          //动画文案1
        text2 = (TextView) this.findViewById(R.id.kill_app_text2);                          //动画文案2

        stopButton = (Button) this.findViewById(R.id.stop_clean);                   //停止按钮

        stopButton.setOnClickListener(new StopClickListener(this));
        topLayout.setOnClickListener(new TopClickListener(this));

        // Uses the main looper so messages from the polling thread are handled on the thread that
        // may change views.
        progressHandler = new ProgressMessageHandler(this, this.context.getMainLooper());
    }

    /***
     * 发送消息至handler
     *
     * @param what
     * @param arg1
     */
    final void sendToHandler(int what, int arg1) {
        // Dropped without error once release has set handler to null.
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        if (null != handler) {
            handler.sendMessage(message);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Setting progressHandler to null stops later ticks from reaching the views.
        // unregisterReceiver throws if startPolling never registered the receiver.
        progressHandler = null;
        handler = null;
        context.unregisterReceiver(receiver);
    }

    /***
     * 每500毫秒更新一下动画
     *
     * @param msg
     */
    public void onProgressMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Ticks already queued when finishClean runs are ignored, so they cannot undo the
                // completion screen's hidden texts.
                if (!finished) {
                    // Each tick moves step 0 → 1 → 2 → 0: both texts hidden, then text1 shown,
                    // then both shown. At 500 ms per tick the cycle takes 1.5 s.
                    if (step == 0) {
                        step = 1;
                        text1.setVisibility(View.GONE);
                        text2.setVisibility(View.GONE);
                    } else if (step == 1) {
                        step = 2;
                        text1.setVisibility(View.VISIBLE);
                        text2.setVisibility(View.GONE);
                    } else if (step == 2) {
                        step = 0;
                        text1.setVisibility(View.VISIBLE);
                        text2.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 启动扫描动画和文案轮询
     */
    public void startPolling() {
        context.registerReceiver(receiver, new IntentFilter(closeAction));
        clearingView.startAnimation();
        // A new thread is started on every call, and each one ends once finished becomes true.
        new Thread(new PollingRunnable(this)).start();
    }

    /***
     * 停止并返回
     * 未完成时点击则标记为stopping
     */
    void stopAndBack() {
        Logger.error("sb", "StopAndBack");

        // After completion a tap only closes. Before it, the first tap marks stopping, disables the
        // button so the stop runs once, posts a count of 100 and closes; later taps do nothing.
        if (finished) {
            sendToHandler(0, 0);
        } else if (!stopping) {
            Log.e(TAG, "isStop");
            stopping = true;
            timeText.setText(R.string.battery_killApp_stoping);
            stopButton.setClickable(false);
            PhoneMemoryStats stopEvent = new PhoneMemoryStats();
            // The back key in dispatchKeyEvent posts the same count-100 event.
            stopEvent.count = 100;
            EventBusUtils.post(stopEvent);
            sendToHandler(0, 0);
        }
    }

    /***
     * 杀死进程执行完成
     * 进程杀死完成
     */
    public void finishClean() {
        // Set first so the polling loop and any queued ticks stop, whichever branch runs.
        finished = true;
        if (!stopping) {
            numText.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);

            completeIcon.setVisibility(View.VISIBLE);
            killAppIcon.setVisibility(View.GONE);

            stopButton.setText(R.string.finish);

            // Each of the totalCount apps adds 9 plus a random amount below 3, and the compound
            // add truncates to int each time. Example: additions of 10.4 and 11.7 give min 10,
            // then 21. With no apps, min stays 0.
            int min = 0;
            for (int i = 0; i < totalCount; i++) {
                min += 9 + 3 * Math.random();
            }

            String str = context.getString(R.string.battery_complete_text, min);
            timeText.setText(str);

            // Turns the completion icon a full turn about its Y axis over 2 s.
            ObjectAnimator anim = ObjectAnimator.ofFloat(completeIcon, "rotationY", new float[]{0F, 90F, 180F, 270F, 360F});
            anim.setDuration(2000);
            anim.start();
            // After the 3 or 9 s wait, this thread sends message 0 unless release has already set
            // handler to null.
            new Thread(new FinishDelayRunnable(this)).start();

            // Uses the same close-action broadcast that SuperAccFloatWindow sends with 0 and 100,
            // which also matches the filter of this layout's own receiver.
            broadcastIntent.putExtra("obj1", 102);
            context.sendBroadcast(broadcastIntent);
        } else {
            // When a stop was requested earlier, completion only closes the overlay.
            sendToHandler(0, 0);
        }
    }

    /**
     * 按键监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Once a press, when the key is released.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    PhoneMemoryStats stopEvent = new PhoneMemoryStats();
                    stopEvent.count = 100;
                    EventBusUtils.post(stopEvent);
                }
                break;
            default:
                break;
        }
        // Returns super's result, so the back key still goes through normal dispatch after the
        // event is posted.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 进程待杀死个数
     *
     * @param num
     */
    public void setAppNum(int num) {
        Log.d(TAG, "setAppNum " + num);
        // Both counters start at num: appCount counts down per app, and totalCount feeds the
        // minute estimate in finishClean.
        numText.setText("" + num);
        appCount = num;
        totalCount = num;
    }

    /**
     * 杀死进程的图标
     *
     * @param killAppDrawable
     */
    public void setKillAppIcon(Drawable killAppDrawable) {
        killAppIcon.setImageDrawable(killAppDrawable);
    }

    /**
     * 进程待杀死进程名
     *
     * @param killAppName
     */
    public void setKillAppName(String killAppName) {
        // Shows the count before decrementing it. After setAppNum(5), the first call shows 5 and
        // leaves 4.
        numText.setText("" + appCount);
        appCount --;
    }
}
