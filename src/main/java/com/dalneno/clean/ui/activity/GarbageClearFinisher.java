/*
 * Runnable that finishes the GarbageClearActivity it holds whenever it is run, so the close can be
 * posted or delayed.
 */
package com.dalneno.clean.ui.activity;

class GarbageClearFinisher implements Runnable {
    final GarbageClearActivity activity;

    GarbageClearFinisher(GarbageClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
