/*
 * Updates the about screen's version label from messages posted by AboutTaskCallback: what 0 turns
 * the label grey, and what 1 with a String payload recolours it and shows that version through the
 * about_new_version format string.
 */
package com.dalneno.clean.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean2.pro.R;

class AboutHandler extends Handler {
    final AboutActivity activity;

    AboutHandler(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.tvUpdateVersion.setTextColor(activity.context.getResources().getColor(R.color.common_gray3));
                break;
            case 1:
                // A what 1 message without a String payload leaves the label unchanged.
                if (msg.obj instanceof String) {
                    String v = (String)msg.obj;
                    activity.tvUpdateVersion.setTextColor(activity.context.getResources().getColor(R.color.single_choice_color));
                    activity.tvUpdateVersion.setText(activity.getResources().getString(R.string.about_new_version,
                            v));
                }
                break;
        }
        super.handleMessage(msg);
    }
}
