/*
 * Runs the root check off the UI thread and stores it in hasRoot. It posts 101 if root was found
 * or 102 if not, then clears checkingRoot.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import com.dalneno.clean.utils.root.RootUtils;

class RootCheckTask implements Runnable {

    final AutoContentFragment fragment;

    RootCheckTask(AutoContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hasRoot = RootUtils.isRoot();
        if (fragment.hasRoot) {
            fragment.postMessage(101);
        } else {
            fragment.postMessage(102);
        }
        fragment.checkingRoot = false;
    }
}
