/*
 * Reports impressions and clicks of the native ad shown by NativeAdManager to both the event
 * tracker and the analytics wrapper, using the manager's context.
 */
package com.dalneno.clean.ad.loader;

import com.dalneno.ad.nativeads.NativeEventListener;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.common.clean.analytics.AnalyticsWrapper;

class BannerEventListener implements NativeEventListener {
    final NativeAdManager manager;

    BannerEventListener(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdImpressed() {
        TrackerUtils.trackEvent("深度清理点击次数/桌面动画出现次数", "显示", "桌面动画-广告");
        AnalyticsWrapper.reportEvent(manager.context, 100012);
    }

    @Override
    public void onAdClicked() {
        TrackerUtils.trackEvent("深度清理点击次数/桌面动画出现次数", "点击", "桌面动画-广告");
        // A click sends a different analytics code from an impression.
        AnalyticsWrapper.reportEvent(manager.context, 100013);
    }
}
