/*
 * UI-thread Runnable that ListenerThreadTask posts on its first one-second tick to show the
 * fragment's float tip.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

class ShowTipTask implements Runnable {
    final ListenerThreadTask listenerTask;

    ShowTipTask(ListenerThreadTask listenerTask) {
        this.listenerTask = listenerTask;
    }

    @Override
    public void run() {
        this.listenerTask.fragment.showFloatTip();
    }
}
