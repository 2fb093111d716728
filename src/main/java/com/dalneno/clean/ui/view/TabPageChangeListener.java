/*
 * Keeps the tab strip in step with the ViewPager and passes each event on to the strip's outer
 * pageChangeListener when one is set. The tabStrip field must be assigned before the pager sends
 * events, because every method uses it.
 */
package com.dalneno.clean.ui.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    PagerSlidingTabStrip tabStrip;

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops, the strip snaps to the settled page with no offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
        }

        if (tabStrip.pageChangeListener != null) {
            tabStrip.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.currentPosition = position;
        tabStrip.currentPositionOffset = positionOffset;

        // The scroll offset is the page fraction times the current tab's width. For example, 0.5
        // over a 200 px tab scrolls 100 px past that tab's start.
        tabStrip.scrollToChild(position, (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));

        tabStrip.invalidate();

        if (tabStrip.pageChangeListener != null) {
            tabStrip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (tabStrip.pageChangeListener != null) {
            tabStrip.pageChangeListener.onPageSelected(position);
        }

        tabStrip.selectedPosition = position;
        tabStrip.updateTabStyles();
    }

}
