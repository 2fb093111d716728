/*
 * On a group click inside the bounds of the fragment's items, flips groupState between 1 and 0,
 * fetches the matching icon from the controller and refreshes the adapter.
 */
package com.dalneno.clean.function.module.junk.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalneno.clean.function.module.junk.model.JunkItem;
import com.dalneno.common.clean.util.ListUtils;

class JunkGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final JunkCleanContentFragment fragment;

    JunkGroupClickListener(JunkCleanContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if(!ListUtils.isOutOfBounds(fragment.items, groupPosition)) {
            JunkItem group = fragment.items.get(groupPosition);
            group.groupState = (group.groupState == 1) ? 0 : 1;
            group.groupIcon = fragment.controller.getGroupIcon(group.groupState);
            fragment.adapter.notifyDataSetChanged();
        }
        // Returning false keeps the list's default expand and collapse behavior for the clicked
        // group.
        return false;
    }
}
