/*
 * One-shot layout listener for the tab strip. On the first global layout it unregisters itself and
 * copies the pager's current item into currentPosition. It then scrolls the strip to that tab and
 * reports initialPosition to the outer page-change listener, if one is set.
 */
package com.dalneno.clean.ui.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PagerSlidingTabStrip strip;

    TabLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // Below Jelly Bean only the older removeGlobalOnLayoutListener name exists. Removing the
        // listener keeps later layout passes from running this again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        this.strip.currentPosition = this.strip.pager.getCurrentItem();
        this.strip.scrollToChild(this.strip.currentPosition, 0);

        if (this.strip.pageChangeListener != null) {
            this.strip.pageChangeListener.onPageSelected(this.strip.initialPosition);
        }
    }
}
