/*
 * Banner listener that forwards only a successful load to AdViewBuilder, passing the inflated
 * layout; every other event is ignored.
 */
package com.dalneno.clean.ad.view;

import android.view.View;

import com.dalneno.ad.mobileads.CustomEventBannerListener;
import com.dalneno.ad.mobileads.DalnenoErrorCode;

class BannerViewListener implements CustomEventBannerListener {
    final AdViewBuilder builder;
    final View adView;

    BannerViewListener(AdViewBuilder adViewBuilder, View view) {
        this.builder = adViewBuilder;
        this.adView = view;
    }

    @Override
    public void onBannerLoaded(View view) {
        // The stored root view is sent, not the view argument, so the callback gets the whole
        // layout.
        this.builder.notifyCallback(this.adView);
    }

    @Override
    public void AdSource(String s) {
    }

    /**
     * A failed banner sends nothing, so the callback never fires for it.
     */
    @Override
    public void onBannerFailed(DalnenoErrorCode dalnenoErrorCode) {
    }

    @Override
    public void onBannerClicked() {
    }

    @Override
    public void onLeaveApplication() {
    }

    @Override
    public void onBannerExpanded() {
    }

    @Override
    public void onBannerCollapsed() {
    }
}
