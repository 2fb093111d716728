/*
 * Sends a child-row tap to AutoContentFragment.toggleItem and returns true, marking the click
 * handled so the list does no default child handling.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final AutoContentFragment fragment;

    ChildClickListener(AutoContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        fragment.toggleItem(groupPosition, childPosition);
        return true;
    }

}
