/*
 * Passes the outcome of the main config request to NativeAdManager. A result is cast to
 * AdPlaceList and goes to handleAdConfig. A failure sets canLoadAds again so that refresh can
 * start another round.
 */
package com.dalneno.clean.ad.loader;

import com.dalneno.clean.ad.model.AdPlaceList;
import com.dalneno.common.clean.task.TaskCallback;

class AdConfigCallback implements TaskCallback {
    final NativeAdManager manager;

    AdConfigCallback(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object object) {
        onConfigLoaded((AdPlaceList) object);
    }

    public void onConfigLoaded(AdPlaceList adPlaceList) {
        manager.handleAdConfig(adPlaceList);
    }

    @Override
    public void onFailed(Exception ex) {
        manager.canLoadAds = true;
    }
}
