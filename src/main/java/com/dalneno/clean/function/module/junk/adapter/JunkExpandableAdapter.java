/*
 * Binds JunkItem data into the group rows and child rows of an expandable list built on
 * FunctionListAdapter. Each bind method fetches its item through dispatchGroupAction or
 * dispatchChildAction. Those methods cast the base adapter's getGroup or getChild result to
 * JunkItem and return null for null. Binding stops early when either the holder or the item is
 * null.
 */
package com.dalneno.clean.function.module.junk.adapter;

import android.view.View;

import com.dalneno.clean.base.adapter.ViewHolderHelper;
import com.dalneno.clean.function.adapter.FunctionListAdapter;
import com.dalneno.clean.function.module.junk.model.JunkItem;
import com.dalneno.clean2.pro.R;

public class JunkExpandableAdapter extends FunctionListAdapter<JunkItem> {

    @Override
    protected void bindGroup(ViewHolderHelper holder, int groupPosition) {
        final JunkItem item = dispatchGroupAction(groupPosition);
        if (holder == null || item == null) {
            return;
        }
        holder.setText(R.id.mTitleTextView, item.title);
        holder.setImageResource(R.id.mIconImageView, item.groupIcon);
        holder.setImageResource(R.id.mStateImageView, item.checkIcon);
        // The count text comes from formatChildCount for this group position, not from a field of
        // the group item.
        holder.setText(R.id.mSelectNumTextView, formatChildCount(groupPosition));
    }

    @Override
    protected void bindChild(ViewHolderHelper holder, int groupPosition, int childPosition,
        boolean isLastChild) {
        final JunkItem item = dispatchChildAction(groupPosition, childPosition);
        if (holder == null || item == null) {
            return;
        }
        // A non-null Drawable takes precedence, and iconResId is used only when icon is null.
        if (item.icon == null) {
            holder.setImageResource(R.id.mIconImageView, item.iconResId);
        } else {
            holder.setImageDrawable(R.id.mIconImageView, item.icon);
        }
        holder.setText(R.id.mTitleTextView, item.title);
        holder.setText(R.id.mSizeTextView, item.sizeText);
        // Child rows hide the description view, so this adapter does not show
        // JunkItem.description.
        holder.setViewVisibility(R.id.mDescTextView, View.GONE);
        holder.setImageResource(R.id.mSelectBtn, item.checkIcon);
    }

    /**
     * 获取子项数据
     *
     * @param groupPosition
     * @param childPosition
     */
    public JunkItem dispatchChildAction(int groupPosition, int childPosition) {
        Object object = getChild(groupPosition, childPosition);
        if (object == null) {
            return null;
        }
        // Every non-null child in the adapter's data must be a JunkItem for this cast to succeed.
        return (JunkItem) object;
    }

    /**
     * 获取父项数据
     *
     * @param groupPosition
     */
    public JunkItem dispatchGroupAction(int groupPosition) {
        Object object = getGroup(groupPosition);
        if (object == null) {
            return null;
        }
        // Every non-null group must likewise be a JunkItem.
        return (JunkItem) object;
    }
}
