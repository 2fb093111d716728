/*
 * Routes taps on the main toolbar's menu. Only the more item is handled here.
 */
package com.dalneno.clean.main.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalneno.clean.ui.activity.MoreFuncActivity;
import com.dalneno.clean.utils.ActivityNavigator;
import com.dalneno.clean2.pro.R;

/**
 * The main screen's toolbar menu: "More" opens the more-functions screen.
 */
class MenuClickListener implements Toolbar.OnMenuItemClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            ActivityNavigator.startActivity(activity, MoreFuncActivity.class);
            // Returning true marks the tap as consumed. Any other item returns false, so the
            // toolbar can pass it on.
            return true;
        }
        return false;
    }
}
