/*
 * Timer task that clears exitPressed, closing the two-second window that exitApp opened.
 */
package com.dalneno.clean.base.activity;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {

    final BaseActivity activity;

    ExitResetTask(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPressed = false;
    }
}
