/*
 * Binds scanned app memory entries into the two-level CPU cooling list. Groups show a title, an
 * expand icon, a check icon and a selected count. Children show an app icon, a title and a check
 * icon. The two dispatch methods give the fragment and the click listeners typed access to the
 * same rows the list binds.
 */
package com.dalneno.clean.function.module.cpucooling.adapter;

import android.view.View;

import com.dalneno.clean.base.adapter.ViewHolderHelper;
import com.dalneno.clean.function.adapter.FunctionListAdapter;
import com.dalneno.clean.function.module.memory.model.AppMemoryItem;
import com.dalneno.clean2.pro.R;

/**
 * <p>功能页面的适配器</p>
 *
 */

public class CpuCoolingAdapter extends FunctionListAdapter<AppMemoryItem> {

    /**
     * Returns null when getChild yields null, so callers such as toggleChild must check before
     * use.
     */
    public AppMemoryItem dispatchChildAction(int groupPosition,
                                             int childPosition) {
        Object object = getChild(groupPosition, childPosition);
        return object == null ? null : (AppMemoryItem) object;
    }


    @Override
    protected void bindGroup(ViewHolderHelper holder, int groupPosition) {
        Object object = getGroup(groupPosition);
        if (holder == null || object == null) {
            return;
        }
        AppMemoryItem item = (AppMemoryItem) object;
        holder.setText(R.id.mTitleTextView, item.title);
        holder.setImageResource(R.id.mIconImageView, item.groupIcon);
        holder.setImageResource(R.id.mStateImageView, item.checkIcon);
        // The count text comes from formatChildCount in the base adapter for this group position.
        holder.setText(R.id.mSelectNumTextView, formatChildCount(groupPosition));
    }

    @Override
    protected void bindChild(ViewHolderHelper holder, int groupPosition, int childPosition, boolean isLastChild) {
        AppMemoryItem item = dispatchChildAction(groupPosition, childPosition);
        if (holder == null || item == null) {
            return;

        }
        if (item.icon!=null){
            holder.setImageDrawable(R.id.mIconImageView, item.icon);
        }

        holder.setText(R.id.mTitleTextView, item.title);
        // Children never show the description or size views, only the icon, title and check state.
        holder.setViewVisibility(R.id.mDescTextView, View.GONE);
        holder.setViewVisibility(R.id.mSizeTextView, View.GONE);
        holder.setImageResource(R.id.mSelectBtn, item.checkIcon);

    }

    public AppMemoryItem dispatchGroupAction(int groupPosition) {
        Object object = getGroup(groupPosition);
        return object == null ? null : (AppMemoryItem) object;
    }

}
