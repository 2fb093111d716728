/*
 * Handles a tap on the splash ad's skip control. If a finish callback is set, it fires it and then
 * releases the owner. The tap is tracked in every case.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

import com.dalneno.clean.utils.TrackerUtils;

class AdSkipClickListener implements View.OnClickListener {

    final SplashAdManager owner;

    AdSkipClickListener(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onFinish();
            owner.release();
        }
        TrackerUtils.trackEvent("loading", "点击", "广告位-跳过");
    }
}
