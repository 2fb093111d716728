/*
 * Copies the app bar's collapse offset into a flag on MainActivity.
 */
package com.dalneno.clean.main.activity;

import android.support.design.widget.AppBarLayout;

/**
 * Keeps appBarExpanded true only while the app bar is fully open.
 */
class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final MainActivity activity;

    AppBarOffsetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully open. Any negative offset during a collapse, for example -12, sets
        // the flag to false.
        activity.appBarExpanded = verticalOffset == 0;
    }
}
