package com.dalneno.clean.ui.view;

import android.view.View;

class SplashStartClickListener implements View.OnClickListener {
    final SplashAdManager owner;

    SplashStartClickListener(SplashAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.callback != null) {
            this.owner.callback.onFinish();
        }

    }
}
