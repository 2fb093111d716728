/*
 * Passes the outcome of the second config request to NativeAdManager. A result is cast to
 * AdPlaceList and goes to handleGarbageConfig. A failure sets garbageReady so that loadGarbage may
 * request again.
 */
package com.dalneno.clean.ad.loader;

import com.dalneno.clean.ad.model.AdPlaceList;
import com.dalneno.common.clean.task.TaskCallback;

class GarbageConfigCallback implements TaskCallback {
    final NativeAdManager manager;

    GarbageConfigCallback(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object object) {
        handleGarbageConfig((AdPlaceList) object);
    }

    public void handleGarbageConfig(AdPlaceList adPlaceList) {
        manager.handleGarbageConfig(adPlaceList);
    }

    @Override
    public void onFailed(Exception ex) {
        manager.garbageReady = true;
    }
}
