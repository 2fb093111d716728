/*
 * Moves messages onto the main looper and forwards each one to MainActivity's dispatcher.
 */
package com.dalneno.clean.main.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the main screen's UI messages on the main thread: what is the dispatchUiMessage type and
 * obj its argument.
 */
class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        // Bound to the main looper, so it delivers on the main thread even when it is created on
        // another thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dispatchUiMessage(msg.what, msg.obj);
    }
}
