/*
 * Click handler for one group shortcut; it keeps the record it was built with and opens that
 * record's target through the fragment's openFunction.
 */
package com.dalneno.clean.ad.fragment;

import android.view.View;

import com.dalneno.clean.ad.model.AdRecord;

class FunctionItemClickListener implements View.OnClickListener {

    final AdFragment fragment;
    final AdRecord item;

    FunctionItemClickListener(AdFragment fragment, AdRecord item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.openFunction(item.target);
    }
}
