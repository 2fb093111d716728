/*
 * Routes child clicks in the power-saving list to onChildToggled; returning true consumes the
 * click, so the list performs no default child handling.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class MemoryChildClickListener implements ExpandableListView.OnChildClickListener {

    final SavePowerContentFragment fragment;

    MemoryChildClickListener(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        fragment.onChildToggled(groupPosition, childPosition);
        return true;
    }
}
