/*
 * Forwards child-row clicks of the memory list to MemoryContentFragment, which flips that item's
 * check state and updates the totals.
 */
package com.dalneno.clean.function.module.memory.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * @desc 扫描项的点击回调
 */
class MemoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final MemoryContentFragment fragment;
    MemoryChildClickListener(MemoryContentFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        fragment.toggleChild(groupPosition, childPosition);

        // Returning true tells ExpandableListView the click is consumed, so no default handling
        // follows.
        return true;
    }
}
