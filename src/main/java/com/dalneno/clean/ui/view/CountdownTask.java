/*
 * Timer tick that posts a message with what 2 and the label to the owner's handler. MessageHandler
 * then lowers the countdown and updates the label on the handler's looper thread, not on the timer
 * thread.
 */
package com.dalneno.clean.ui.view;

import android.os.Message;
import android.widget.TextView;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final SplashAdManager owner;
    private TextView label;

    public CountdownTask(SplashAdManager owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = label;
        owner.handler.sendMessage(msg);
    }

}
