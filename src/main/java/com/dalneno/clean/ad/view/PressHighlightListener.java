/*
 * Touch listener that tints an ad container while it is pressed.
 */
package com.dalneno.clean.ad.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalneno.clean2.pro.R;

class PressHighlightListener implements View.OnTouchListener {
    final AdViewBuilder builder;
    private View targetView;

    public PressHighlightListener(AdViewBuilder adViewBuilder, View view) {
        this.builder = adViewBuilder;
        this.targetView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; the tint goes on at down and
        // back to white at up or cancel, on targetView rather than the touched view.
        if (event.getAction() == 0) {
            if (this.targetView != null) {
                Log.d("touch", "down");
                this.targetView.setBackgroundColor(this.builder.context.getResources().getColor(R.color.main_left_bg_bottom));
            }
        } else if ((event.getAction() == 1 || event.getAction() == 3) && this.targetView != null) {
            Log.d("touch", "up");
            this.targetView.setBackgroundColor(this.builder.context.getResources().getColor(R.color.android_white));
        }
        // Returning false leaves the event unconsumed, so the view's normal touch and click
        // handling still runs.
        return false;
    }
}
