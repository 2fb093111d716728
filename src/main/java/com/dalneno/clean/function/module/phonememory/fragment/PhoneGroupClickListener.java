/*
 * Handles group-header clicks on the phone list. Positions 0 and 1 open FunctionActivity with
 * codes 4 and 3. Any other valid position whose group has children flips groupState between 0 and
 * 1 and sets the matching icon, and then the adapter is refreshed.
 */
package com.dalneno.clean.function.module.phonememory.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.common.clean.util.ListUtils;

/**
 * @desc 主标题的点击回调
 */
class PhoneGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PhoneContentFragment fragment;

    PhoneGroupClickListener(PhoneContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        if (groupPosition == 0) {
            FunctionActivity.start(fragment.getActivity(), 4);
        } else if(groupPosition == 1){
            FunctionActivity.start(fragment.getActivity(), 3);
        }else {
            if (!ListUtils.isOutOfBounds(fragment.items, groupPosition)) {

                AppMemoryItem item = fragment.adapter.dispatchGroupAction(groupPosition);

                if (!ListUtils.isEmpty(item.children)) {
                    item.groupState = (item.groupState == 1) ? 0 : 1;
                    item.groupIcon = fragment.presenter.getGroupIcon(item.groupState);
                }

                fragment.adapter.notifyDataSetChanged();
            }
        }

        // Returning false lets ExpandableListView still expand or collapse the group itself,
        // including the two entry rows.
        return false;
    }
}
