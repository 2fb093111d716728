/*
 * Sends child taps in the CPU list to toggleChild and returns true, so the list treats the click
 * as handled.
 */
package com.dalneno.clean.function.module.cpucooling.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/***
 * 批量列表子项点击事件
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final CPUContentFragment owner;
    ChildClickListener(CPUContentFragment owner) {this.owner=owner;}
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        owner.toggleChild(groupPosition,childPosition);
        return true;
    }
}
