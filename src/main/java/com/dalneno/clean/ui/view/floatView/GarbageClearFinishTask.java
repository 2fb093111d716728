/*
 * Runnable that closes the garbage-clearing screen. It cancels any running animator, then either
 * finishes the hosting GarbageClearActivity and clears the manager's static reference, or removes
 * the view through FloatWindowManager.
 */
package com.dalneno.clean.ui.view.floatView;

import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.ui.activity.GarbageClearActivity;

class GarbageClearFinishTask implements Runnable {
    final GarbageClearView garbageView;

    GarbageClearFinishTask(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void run() {
        if (garbageView.animator != null) {
            garbageView.animator.cancel();
        }

        if (garbageView.context instanceof GarbageClearActivity) {
            ((GarbageClearActivity) garbageView.context).finish();
            FloatWindowManager.garbageClearView = null;
        } else {
            FloatWindowManager.removeGarbageView(garbageView.context);
        }

        // The result is recorded only while FloatWindowManager reports a floating window as
        // showing.
        if (FloatWindowManager.isFloatWindowShowing()) {
            garbageView.recordCleanResult();
        }
    }
}
