/*
 * Click listener that sends every click, whatever view it came from, to
 * GarbageClearView.openDeepClean.
 */
package com.dalneno.clean.ui.view.floatView;

import android.view.View;

class GarbageClickListener implements View.OnClickListener {
    final GarbageClearView garbageView;

    GarbageClickListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void onClick(View v) {
        garbageView.openDeepClean();
    }

}
