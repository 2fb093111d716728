/*
 * Handler on the constructing thread's Looper that holds a NativeAdManager; handleMessage only
 * defers to Handler.
 */
package com.dalneno.clean.ad.loader;

import android.os.Handler;
import android.os.Message;

class AdHandler extends Handler {
    final NativeAdManager manager;

    AdHandler(NativeAdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
