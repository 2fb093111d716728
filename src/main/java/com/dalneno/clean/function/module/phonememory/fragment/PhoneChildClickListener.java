/*
 * Forwards child-row clicks of the phone memory list to PhoneContentFragment, which flips the
 * item's check state and updates the totals.
 */
package com.dalneno.clean.function.module.phonememory.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * @desc 扫描项的点击回调
 */
class PhoneChildClickListener implements ExpandableListView.OnChildClickListener {
    final PhoneContentFragment fragment;

    PhoneChildClickListener(PhoneContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        fragment.toggleChild(groupPosition, childPosition);

        // Returning true marks the click consumed, so ExpandableListView does no default handling.
        return true;
    }
}
