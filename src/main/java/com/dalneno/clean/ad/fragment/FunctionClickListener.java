/*
 * Click handler for the header card; it opens the function named by the fragment's mainItem
 * target, read at click time.
 */
package com.dalneno.clean.ad.fragment;

import android.view.View;

class FunctionClickListener implements View.OnClickListener {

    final AdFragment fragment;

    FunctionClickListener(AdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFunction(fragment.mainItem.target);
    }
}
