/*
 * Handles taps on group rows. A group with children flips groupState between 1 and 0 and takes the
 * matching icon from the fragment's manager, then the list is redrawn. Positions outside groups
 * are ignored. Returning false leaves the expand or collapse itself to ExpandableListView.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.common.clean.util.ListUtils;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final AutoContentFragment fragment;

    GroupClickListener(AutoContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!ListUtils.isOutOfBounds(fragment.groups, groupPosition)) {
            AutoStartItem group = fragment.adapter.dispatchGroupAction(groupPosition);
            if (!ListUtils.isEmpty(group.children)) {
                group.groupState = (group.groupState == 1) ? 0 : 1;// 收起:展开
                group.groupIcon = fragment.manager.getGroupIcon(group.groupState);
            }

            fragment.adapter.notifyDataSetChanged();
        }
        return false;
    }
}
