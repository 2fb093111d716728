/*
 * UI-thread Runnable that ListenerThreadTask posts on its fourth tick; like FinishUiTask, it
 * removes the float tip.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

class UpdateUiTask implements Runnable {
    final ListenerThreadTask listenerTask;

    UpdateUiTask(ListenerThreadTask listenerTask) {
        this.listenerTask = listenerTask;
    }

    @Override
    public void run() {
        this.listenerTask.fragment.removeFloatTip();
    }
}
