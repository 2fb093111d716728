package com.dalneno.clean.ui.view.floatView;

import com.c.a.a_2;
import com.c.a.b_2;

class AnimStartFlagListener implements b_2 {

    final GarbageClearView garbageView;

    AnimStartFlagListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    /**
     * Sets hasOverlay for good, which from then on stops OutsideTouchListener from dismissing.
     */
    @Override
    public void a(a_2 animator) {
        garbageView.hasOverlay = true;
    }

    @Override
    public void b(a_2 animator) {

    }

    @Override
    public void c(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }
}
