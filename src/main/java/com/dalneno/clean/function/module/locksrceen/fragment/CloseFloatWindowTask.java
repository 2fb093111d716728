/*
 * Runnable that hides the fragment's float window when present; it is posted one second after a
 * close event with count 100.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

class CloseFloatWindowTask implements Runnable {

    final SavePowerContentFragment fragment;

    CloseFloatWindowTask(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.floatWindow != null) {
            fragment.floatWindow.hide();
        }
    }
}
