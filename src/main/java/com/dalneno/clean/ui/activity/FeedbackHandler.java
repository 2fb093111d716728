/*
 * Turns result codes posted to it into toasts on the feedback screen: what 0 shows the success
 * message and closes the activity, what 1 a submit error and what 2 a program error, and any other
 * code is ignored.
 */
package com.dalneno.clean.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalneno.clean2.pro.R;

class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(this.activity.context, R.string.feedback_submit_succ, Toast.LENGTH_SHORT).show();
                // Only success closes the screen, so after an error the user stays on it and can
                // submit again.
                this.activity.finish();
                break;
            case 1:
                Toast.makeText(this.activity.context, R.string.feedback_submit_error, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this.activity.context, R.string.feedback_program_error, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
