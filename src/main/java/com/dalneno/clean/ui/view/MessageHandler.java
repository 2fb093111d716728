/*
 * Handles two messages for the splash ad. Code 1 carries a PlaceList for preloading ad images.
 * Code 2 is a countdown tick from CountdownTask: it lowers countdownSeconds and shows the value
 * with an "s" suffix, with negatives shown as 0. At zero or below it fires the finish callback, if
 * one is set, and releases the owner.
 */
package com.dalneno.clean.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import com.dalneno.clean.model2.PlaceList;

class MessageHandler extends Handler {

    final SplashAdManager owner;

    MessageHandler(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1:
                PlaceList placeList = (PlaceList) msg.obj;
                owner.preloadAdImages(placeList);
                break;
            case 2:
                owner.countdownSeconds--;
                TextView skipBtn = (TextView) msg.obj;
                skipBtn.setText((owner.countdownSeconds < 0 ? 0 : owner.countdownSeconds) + "s");
                // Example: with countdownSeconds at 1, one tick sets it to 0, shows "0s" and
                // finishes.
                if (owner.countdownSeconds <= 0) {
                    if (owner.callback != null) {
                        owner.callback.onFinish();
                    }
                    owner.release();
                }
                break;
            default:
                break;

        }
    }
}
