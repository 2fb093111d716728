/*
 * Runnable that hides the fragment's float window if one exists; it is posted with a one-second
 * delay when the close event reports count 200.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

class CloseFloatWindowDelayedTask implements Runnable {

    final SavePowerContentFragment fragment;

    CloseFloatWindowDelayedTask(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(fragment.floatWindow != null) {
            fragment.floatWindow.hide();
        }
    }
}
