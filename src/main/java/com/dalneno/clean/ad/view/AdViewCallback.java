/*
 * Receives an ad view once the builder reports it ready.
 */
package com.dalneno.clean.ad.view;

import android.view.View;

/**
 * 广告界面回调接口
 */
public interface AdViewCallback {

    void onViewReady(View adView);

}
