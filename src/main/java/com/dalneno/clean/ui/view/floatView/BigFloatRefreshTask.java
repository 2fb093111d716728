/*
 * Runnable that closes the big floating window by asking FloatWindowManager to remove it with the
 * owning view's context.
 */
package com.dalneno.clean.ui.view.floatView;

import com.dalneno.clean.floatwindow.FloatWindowManager;

class BigFloatRefreshTask implements Runnable {

    final BigFloatWindowlView owner;

    BigFloatRefreshTask(BigFloatWindowlView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FloatWindowManager.removeBigFloatWindow(owner.context);

    }
}
