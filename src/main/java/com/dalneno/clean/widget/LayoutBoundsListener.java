/*
 * Callback receiving a layout's new left, top, right and bottom bounds.
 */
package com.dalneno.clean.widget;

public interface LayoutBoundsListener {
    /**
     * layout的bounds变化回调
     */
    void onBoundsChanged(int left, int top, int right, int bottom);
}
