/*
 * Click listener whose onClick does nothing, so clicks on the view it is set on are handled with
 * no effect.
 */
package com.dalneno.clean.ui.view.floatView;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final GarbageClearView garbageView;

    EmptyClickListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void onClick(View v) {
    }
}
