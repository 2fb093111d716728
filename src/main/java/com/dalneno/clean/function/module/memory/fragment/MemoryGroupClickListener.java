/*
 * Handles group-header clicks on the memory list. For a valid position whose group has children,
 * it flips groupState between 0 and 1, takes the matching icon from the presenter, and then
 * refreshes the adapter.
 */
package com.dalneno.clean.function.module.memory.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.common.clean.util.ListUtils;

/**
 * @desc 主标题的点击回调
 */
class MemoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MemoryContentFragment fragment;

    MemoryGroupClickListener(MemoryContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        if (!ListUtils.isOutOfBounds(fragment.items, groupPosition)) {

            AppMemoryItem item = fragment.adapter.dispatchGroupAction(groupPosition);

            if (!ListUtils.isEmpty(item.children)) {
                item.groupState = (item.groupState == 1) ? 0 : 1;
                item.groupIcon = fragment.presenter.getGroupIcon(item.groupState);
            }


            fragment.adapter.notifyDataSetChanged();
        }

        // Returning false lets ExpandableListView carry out its own expand or collapse of the
        // group.
        return false;
    }
}
