/*
 * Sends the splash ad's native-ad events to analytics. An impression reports one event code. A
 * click reports another code and also sends a tracker event.
 */
package com.dalneno.clean.ui.view;

import com.dalneno.ad.nativeads.NativeEventListener;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;
import com.dalneno.clean.utils.TrackerUtils;

class AdEventListener implements NativeEventListener {

    /**
     * Only its context is read, and only for the analytics calls.
     */
    final SplashAdManager owner;

    AdEventListener(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdImpressed() {
        AnalyticsWrapper.reportEvent(owner.context, 100012);
    }

    @Override
    public void onAdClicked() {
        AnalyticsWrapper.reportEvent(owner.context, 100013);
        TrackerUtils.trackEvent("loading", "点击", "广告位");
    }
}
