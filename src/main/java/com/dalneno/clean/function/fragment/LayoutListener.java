/*
 * Waits for the first global layout of the head's animation view, then removes itself so it runs
 * only once and asks that view to create its lines.
 */
package com.dalneno.clean.function.fragment;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FunctionHeadFragment fragment;

    LayoutListener(FunctionHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.animLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.animLayout.createLines();
    }
}
