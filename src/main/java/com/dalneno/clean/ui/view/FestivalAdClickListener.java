/*
 * Handles a tap on the festival splash image. It stops the countdown and ends the splash. Then, if
 * the item carries event data, it registers the item title and a click reporter with
 * IntentLauncher and opens the event 200 ms later.
 */
package com.dalneno.clean.ui.view;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.dalneno.clean.helper.IntentLauncher;
import com.dalneno.clean.model2.Item;

class FestivalAdClickListener implements View.OnClickListener {
    final SplashAdManager owner;
    final Item item;

    FestivalAdClickListener(SplashAdManager owner, Item item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FestivalAdClickListener.this.owner.release();
        if (FestivalAdClickListener.this.owner.callback != null) {
            FestivalAdClickListener.this.owner.callback.onFinish();
        }

        // When the data is empty the splash still ends, but nothing is opened.
        if (!TextUtils.isEmpty(this.item.clientEvent.data)) {
            IntentLauncher.setSource(this.item.title);
            IntentLauncher.setListener(new AdClickStatReporter(FestivalAdClickListener.this));
            (new Handler()).postDelayed(new AdOpenRunnable(FestivalAdClickListener.this), 200L);
        }

    }
}
