/*
 * Reports native ad impressions and clicks from builder views to the event tracker and the
 * analytics wrapper.
 */
package com.dalneno.clean.ad.view;

import com.dalneno.ad.nativeads.NativeEventListener;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;

class NativeAdEventListener implements NativeEventListener {
    final AdViewBuilder builder;

    NativeAdEventListener(AdViewBuilder adViewBuilder) {
        this.builder = adViewBuilder;
    }

    @Override
    public void onAdImpressed() {
        TrackerUtils.trackEvent("各项功能", "显示", "功能-完成-广告");
        // Uses the builder's current context, which is the one from the latest createView call.
        AnalyticsWrapper.reportEvent(this.builder.context, 100012);
    }

    @Override
    public void onAdClicked() {
        TrackerUtils.trackEvent("各项功能", "点击", "功能-完成-广告");
        AnalyticsWrapper.reportEvent(this.builder.context, 100013);
    }
}
