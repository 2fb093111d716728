package com.dalneno.clean.ui.view.floatView;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b_2;

class GarbageShowAnimListener implements b_2 {
    final GarbageClearView garbageView;

    GarbageShowAnimListener(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void a(a_2 animator) {

    }

    @Override
    public void b(a_2 animator) {
        // With nothing cleaned, the best-state text replaces the cleared description before the
        // result is revealed.
        if (garbageView.garbageSize <= 0) {
            garbageView.bestStateText.setVisibility(View.VISIBLE);
            garbageView.clearedDescText.setVisibility(View.GONE);
        }
        // Made visible before revealView so the reveal has something to show.
        garbageView.resultLayout.setVisibility(View.VISIBLE);
        garbageView.revealView(garbageView.resultLayout);
    }

    @Override
    public void c(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }
}
