/*
 * Passes each child click in the junk list to the fragment's toggleChild; returning false leaves
 * the click unconsumed, so the list's own handling still runs.
 */
package com.dalneno.clean.function.module.junk.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class JunkChildClickListener implements ExpandableListView.OnChildClickListener {

    final JunkCleanContentFragment fragment;

    JunkChildClickListener(JunkCleanContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        fragment.toggleChild(groupPosition, childPosition);
        return false;
    }
}
