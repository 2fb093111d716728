/*
 * Fades the complete screen's header image and message as the app bar collapses, passing
 * applyHeaderAlpha a factor from 1 (expanded) down to 0 (collapsed).
 */
package com.dalneno.clean.function.activity;

import android.support.design.widget.AppBarLayout;

/**
 * AppBar偏移量
 */
class CompleteOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final FunctionCompleteActivity activity;

    CompleteOffsetListener(FunctionCompleteActivity functionCompleteActivity) {
        activity = functionCompleteActivity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            activity.applyHeaderAlpha(1F);
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            activity.applyHeaderAlpha(0F);
        } else {
            float totalRange = appBarLayout.getTotalScrollRange();
            // Example: a range of 300 and an offset of -150 give 0.5, which applyHeaderAlpha turns
            // into alpha 127.
            float factor = (totalRange - Math.abs(verticalOffset)) / totalRange;  //1~0
            activity.applyHeaderAlpha(factor);
        }
    }
}
