/*
 * Delivers CREATE_LINE messages to CleanAnimLayout, which adds one line view for each message.
 */
package com.dalneno.clean.widget;

import android.os.Handler;
import android.os.Message;

class AnimHandler extends Handler {

    final CleanAnimLayout layout;
    public static final int CREATE_LINE = 0x1;

    AnimHandler(CleanAnimLayout layout) {

        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case CREATE_LINE:
                // arg1 is the slot in lineViews, so createLines must have sized that array first.
                layout.addLine(msg.arg1);
                break;
        }

    }

}
