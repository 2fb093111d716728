package com.dalneno.clean.ui.view.floatView;

import com.c.a.a_2;
import com.c.a.b_2;

class GarbageHideAnimListener implements b_2 {
    final GarbageClearView garbageView;

    GarbageHideAnimListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void a(a_2 animator) {

    }

    /**
     * Only b reacts: it starts spinning windView. The other callbacks do nothing.
     */
    @Override
    public void b(a_2 animator) {
        garbageView.startSpin(garbageView.windView);
    }

    @Override
    public void c(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }
}
