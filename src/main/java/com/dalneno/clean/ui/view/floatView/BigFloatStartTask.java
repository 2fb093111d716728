/*
 * Runnable that closes the big floating window and makes sure a small floating window is on screen
 * afterwards.
 */
package com.dalneno.clean.ui.view.floatView;

import com.dalneno.clean.floatwindow.FloatWindowManager;

/**
 * 如小窗口未显示则先显示，再移除大窗口
 */
class BigFloatStartTask implements Runnable{
    final BigFloatWindowlView owner;

    BigFloatStartTask(BigFloatWindowlView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The small window is added before the big one is removed, so a floating window stays on
        // screen through the swap.
        if (!FloatWindowManager.isFloatWindowShowing()) {
            FloatWindowManager.showSmallFloatWindow(owner.context);
        }
        FloatWindowManager.removeBigFloatWindow(owner.context);
    }
}
