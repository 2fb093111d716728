/*
 * Handles the toolbar navigation click by hiding the soft keyboard and then finishing the activity
 * given at construction.
 */
package com.dalneno.clean.utils;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    final AppCompatActivity activity;

    NavigationClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, while the activity still has a focused view whose window
        // token is needed.
        ToolbarUtils.hideSoftKeyboard(this.activity);
        this.activity.finish();
    }
}
