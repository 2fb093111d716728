/*
 * Handles taps on CPU list groups by flipping the stored expand state and its icon.
 */
package com.dalneno.clean.function.module.cpucooling.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.common.clean.util.ListUtils;

/***
 * 批量列表父项点击事件
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CPUContentFragment owner;
    GroupClickListener(CPUContentFragment owner) {this.owner=owner;}
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!ListUtils.isOutOfBounds(owner.items, groupPosition)) {
            AppMemoryItem item =
                    owner.adapter.dispatchGroupAction(groupPosition);
            // Groups without children keep their state, but the adapter is still refreshed.
            if (!ListUtils.isEmpty(item.children)) {
                item.groupState = item.groupState == 1 ? 0 : 1;
                item.groupIcon = owner.scanner.getGroupIcon(item.groupState);
            }

            owner.adapter.notifyDataSetChanged();

        }
        // Returning false lets the ExpandableListView still run its own expand or collapse for the
        // tap.
        return false;
    }
}
