/*
 * Maps the AppBarLayout's collapse offset to a toolbar alpha for FunctionActivity. Fully expanded
 * gives 1, fully collapsed gives 0, and anything in between gives the fraction of the scroll range
 * still visible.
 */
package com.dalneno.clean.function.activity;

import android.support.design.widget.AppBarLayout;

import com.dalneno.clean.utils.TextViewUtils;

/**
 * AppBar偏移量
 */
class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final FunctionActivity activity;

    AppBarOffsetListener(FunctionActivity functionActivity) {
        activity = functionActivity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            activity.applyToolbarAlpha(TextViewUtils.floatToAlpha(1F));
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            activity.applyToolbarAlpha(TextViewUtils.floatToAlpha(0F));
        } else {
            float totalRange = appBarLayout.getTotalScrollRange();
            // Example: a range of 400 and an offset of -100 give (400 - 100) / 400 = 0.75. Only
            // this partial case also refreshes the toolbar title.
            float factor = (totalRange - Math.abs(verticalOffset)) / totalRange;  //1~0
            activity.applyToolbarAlpha(TextViewUtils.floatToAlpha(factor));
            activity.refreshTitle();
        }
    }
}
