/*
 * Handles the Start button on the first-run splash by recording the user's agreement and ending
 * the splash.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

import com.dalneno.common.clean.util.SettingsStore;

class SplashStartClickListener implements View.OnClickListener {
    final SplashAdManager owner;

    SplashStartClickListener(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Start on the agreement splash is where the user agrees.
        SettingsStore.putBoolean(this.owner.context, "LOADING_CLEAN_AGREEMENT", true);
        // The flag is saved before onFinish, so later getView calls no longer force the agreement
        // splash.
        if (this.owner.callback != null) {
            this.owner.callback.onFinish();
        }

    }
}
