/*
 * Binds process-memory entries into the rows of an expandable list built on FunctionListAdapter.
 * Group rows show a title, an icon, a state icon and a child count. Child rows show an app icon, a
 * name and a size. Both bind methods read their models through getGroup and getChild. The dispatch
 * methods hand the same objects back to callers cast to AppMemoryItem, or null where the position
 * holds nothing.
 */
package com.dalneno.clean.function.module.memory.adapter;

import android.view.View;

import com.dalneno.clean.base.adapter.ViewHolderHelper;
import com.dalneno.clean.function.adapter.FunctionListAdapter;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean2.pro.R;

public class MemoryExpandableAdapter extends FunctionListAdapter<AppMemoryItem> {

    /**
     * Gives a click handler the group's item; a non-null group that is not an AppMemoryItem throws
     * ClassCastException.
     */
    public AppMemoryItem dispatchGroupAction(int groupPosition) {
        Object model = getGroup(groupPosition);
        return model == null ? null : (AppMemoryItem) model;
    }

    public AppMemoryItem dispatchChildAction(int groupPosition, int childPosition) {
        Object obj = getChild(groupPosition, childPosition);
        return obj == null ? null : (AppMemoryItem) obj;
    }

    @Override
    protected void bindGroup(ViewHolderHelper viewHolder, int groupPosition) {
        Object obj = getGroup(groupPosition);
        // A null holder or a missing group leaves the row as it was.
        if (viewHolder == null || obj == null)
            return;
        AppMemoryItem appMemoryItem = (AppMemoryItem) obj;
        viewHolder.setText(R.id.mTitleTextView, appMemoryItem.title);
        viewHolder.setImageResource(R.id.mIconImageView, appMemoryItem.groupIcon);
        viewHolder.setImageResource(R.id.mStateImageView, appMemoryItem.checkIcon);
        viewHolder.setText(R.id.mSelectNumTextView, formatChildCount(groupPosition));
        // State 1 swaps the check icon for a fixed arrow and hides the count with INVISIBLE, so
        // the row keeps its width; any other state shows the check icon and count again, undoing
        // what a recycled state-1 row left.
        if (appMemoryItem.state == 1) {
            viewHolder.setImageResource(R.id.mStateImageView, R.drawable.about_array);
            viewHolder.setViewVisibility(R.id.mSelectNumTextView, View.INVISIBLE);
        } else {
            viewHolder.setViewVisibility(R.id.mSelectNumTextView, View.VISIBLE);
            viewHolder.setImageResource(R.id.mStateImageView, appMemoryItem.checkIcon);
            viewHolder.setText(R.id.mSelectNumTextView, formatChildCount(groupPosition));
        }
    }

    @Override
    protected void bindChild(final ViewHolderHelper viewHolder, int groupPosition, int childPosition, boolean isLastChild) {
        Object obj = dispatchChildAction(groupPosition, childPosition);
        if (viewHolder == null || obj == null)
            return;
        AppMemoryItem model = (AppMemoryItem) obj;
        // Without an icon the image view is cleared, not left with a recycled row's image.
        viewHolder.setImageDrawable(R.id.mIconImageView, model.icon);
        viewHolder.setText(R.id.mTitleTextView, model.title);
        viewHolder.setText(R.id.mSizeTextView, model.sizeText);
        // GONE removes the description entirely, so the row collapses to title and size.
        viewHolder.setViewVisibility(R.id.mDescTextView, View.GONE);
        viewHolder.setImageResource(R.id.mSelectBtn, model.checkIcon);
    }

}
