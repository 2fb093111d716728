/*
 * Click handler that holds one target view. Each click passes that target to the owner's
 * dismissAndClick, whatever view was clicked.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

    final SplashAdManager owner;
    final View target;

    ViewClickListener(SplashAdManager owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismissAndClick(this.target);
    }
}
