/*
 * Click handler for one tab of the strip. It keeps that tab's index and switches the strip's pager
 * to that page when the tab is clicked.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int position;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.strip.pager.setCurrentItem(this.position);
    }
}
