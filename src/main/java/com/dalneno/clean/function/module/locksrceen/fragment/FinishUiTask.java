/*
 * UI-thread Runnable that ListenerThreadTask posts when the accessibility service turns on before
 * the fourth tick; it removes the fragment's float tip.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

class FinishUiTask implements Runnable {
    final ListenerThreadTask listenerTask;

    FinishUiTask(ListenerThreadTask listenerTask) {
        this.listenerTask = listenerTask;
    }

    @Override
    public void run() {
        this.listenerTask.fragment.removeFloatTip();
    }
}
