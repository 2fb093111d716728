/*
 * Click listener that finishes its activity; initToolbar sets it as the toolbar's navigation
 * action.
 */
package com.dalneno.clean.base.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{

    final BaseActivity activity;

    FinishOnClickListener(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
