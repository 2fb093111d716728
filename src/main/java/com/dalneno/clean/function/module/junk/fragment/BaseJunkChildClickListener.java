/*
 * Forwards each child-row click in the junk list to the fragment's toggleChild, passing the group
 * and child positions.
 */
package com.dalneno.clean.function.module.junk.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class BaseJunkChildClickListener implements ExpandableListView.OnChildClickListener {

    final BaseJunkCleanContentFragment fragment;

    BaseJunkChildClickListener(BaseJunkCleanContentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 子项被点击的处理
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        fragment.toggleChild(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so the list's default child handling still
        // runs.
        return false;
    }
}
