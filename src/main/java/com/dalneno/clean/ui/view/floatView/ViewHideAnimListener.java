package com.dalneno.clean.ui.view.floatView;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b_2;

class ViewHideAnimListener implements b_2 {
    final GarbageClearView garbageView;
    final View targetView;

    ViewHideAnimListener(GarbageClearView garbageView, View targetView) {
        this.garbageView = garbageView;
        this.targetView = targetView;
    }

    @Override
    public void a(a_2 animator) {

    }

    /**
     * b and c both hide the view, so it ends GONE whichever callback arrives.
     */
    @Override
    public void b(a_2 animator) {
        targetView.setVisibility(View.GONE);
        targetView.clearAnimation();

    }

    @Override
    public void c(a_2 animator) {
        targetView.setVisibility(View.GONE);
        targetView.clearAnimation();
    }

    @Override
    public void d(a_2 animator) {

    }
}
