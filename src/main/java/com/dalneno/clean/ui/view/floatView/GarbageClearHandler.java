/*
 * Handler that maps message codes to the steps of GarbageClearView's clearing sequence, one method
 * per code, and ignores unknown codes.
 */
package com.dalneno.clean.ui.view.floatView;

import android.os.Handler;
import android.os.Message;

class GarbageClearHandler extends Handler {

    final GarbageClearView garbageView;

    GarbageClearHandler(GarbageClearView garbageView) {
        this.garbageView = garbageView;
    }

    @Override
    public void handleMessage(Message msg) {
        // The implicit no-argument Handler constructor binds this handler to the Looper of the
        // thread that built it, so each step below runs on that thread.
        switch (msg.what) {
            case 10:
                garbageView.maybeShowAd();
                break;
            case 12470444:
                garbageView.showResult();
                break;
            case 12470445:
                garbageView.showItems();
                break;
            case 12470446:
                garbageView.startCleaning();
                break;
            default:
                break;
        }
    }
}
