/*
 * Bridges AdViewBuilder back to AdFragment: when a view is ready, it gives the fragment's stored
 * adView the shared layoutParams rather than using the view passed in.
 */
package com.dalneno.clean.ad.fragment;

import android.view.View;

import com.dalneno.clean.ad.view.AdViewCallback;

class AdLayoutCallback implements AdViewCallback {

    final AdFragment fragment;

    AdLayoutCallback(AdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewReady(View view) {
        fragment.adView.setLayoutParams(fragment.layoutParams);
    }
}
