/*
 * Opens a festival item's client event through IntentLauncher, reading the context, action and
 * data through the listener that posted it.
 */
package com.dalneno.clean.ui.view;

import com.dalneno.clean.helper.IntentLauncher;

class AdOpenRunnable implements Runnable {
    final FestivalAdClickListener parent;

    AdOpenRunnable(FestivalAdClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        IntentLauncher.gotoIntent(this.parent.owner.context, this.parent.item.clientEvent.action, this.parent.item.clientEvent.data);
    }
}
