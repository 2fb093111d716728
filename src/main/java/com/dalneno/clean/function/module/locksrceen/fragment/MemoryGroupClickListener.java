/*
 * Toggles the expanded state of a power-saving group on click. The group is looked up through the
 * adapter, its groupState flips only when it has children, and the list is redrawn either way.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.common.clean.util.ListUtils;

class MemoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final SavePowerContentFragment fragment;

    MemoryGroupClickListener(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if(!ListUtils.isOutOfBounds(fragment.groups, groupPosition)) {
            // The bounds check uses fragment.groups, the list handed to the adapter in
            // initAdapter.
            AppMemoryItem group = fragment.adapter.dispatchGroupAction(groupPosition);
            if(!ListUtils.isEmpty(group.children)) {
                group.groupState = (group.groupState == 1) ? 0 : 1;
                group.groupIcon = fragment.memoryHelper.getGroupIcon(group.groupState);
            }
            fragment.adapter.notifyDataSetChanged();
        }
        // False leaves expand and collapse to the list's own group handling.
        return false;
    }
}
