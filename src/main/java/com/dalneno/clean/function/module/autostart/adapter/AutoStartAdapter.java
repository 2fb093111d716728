/*
 * Binds auto-start groups and their per-app children to rows of an expandable list. Group rows get
 * a title, the expand icon and a child count. Child rows get the app icon, a toggle matching the
 * enabled flag and an on or stopped note, which system apps replace with their own text. Both bind
 * methods fetch their item through the dispatch methods and bind nothing when it or the helper is
 * null.
 */
package com.dalneno.clean.function.module.autostart.adapter;

import android.content.Context;
import android.view.View;

import com.dalneno.clean.base.adapter.ViewHolderHelper;
import com.dalneno.clean.function.adapter.FunctionListAdapter;
import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.clean2.pro.R;

public class AutoStartAdapter extends FunctionListAdapter<AutoStartItem> {

    /**
     * Used only to resolve the description strings for child rows.
     */
    Context context;

    public AutoStartAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void bindGroup(ViewHolderHelper helper, int groupPosition) {
        AutoStartItem group = dispatchGroupAction(groupPosition);
        if (helper == null || group == null) {
            return;
        }
        helper.setText(R.id.mTitleTextView, group.title);
        helper.setImageResource(R.id.mIconImageView, group.groupIcon);
        helper.setViewVisibility(R.id.mStateImageView, View.GONE);
        helper.setText(R.id.mSelectNumTextView, formatChildCount(groupPosition));
    }

    @Override
    protected void bindChild(ViewHolderHelper helper, int groupPosition, int childPosition, boolean isLastChild) {
        AutoStartItem child = dispatchChildAction(groupPosition, childPosition);
        if (helper == null || child == null) {
            return;
        }
        // A null icon clears the view, so a recycled row keeps no other app's image.
        helper.setImageDrawable(R.id.mIconImageView, child.icon);
        // INVISIBLE rather than GONE keeps the right-hand area's space, so toggles line up across
        // rows.
        helper.setViewVisibility(R.id.mRightPicLL, View.INVISIBLE);
        helper.setViewVisibility(R.id.mToggle, View.VISIBLE);
        helper.setViewVisibility(R.id.mDescTextView, View.VISIBLE);
        helper.setText(R.id.mTitleTextView, child.title);
        helper.setToggleChecked(R.id.mToggle, child.enabled);
        helper.setText(R.id.mDescTextView, child.enabled ?
                context.getString(R.string.auto_text_on) : context.getString(R.string.auto_text_stop));
        // 系统自启项使用单独的描述
        if (child.systemApp) {
            helper.setText(R.id.mDescTextView, context.getString(R.string.auto_system_item_text));
        }
        helper.setImageResource(R.id.mSelectBtn, child.checkIcon);
    }

    /**
     * Null passes through, but an element of another type would throw ClassCastException, so the
     * lists must hold only AutoStartItem objects.
     */
    public AutoStartItem dispatchGroupAction(int groupPosition) {
        Object group = getGroup(groupPosition);
        return group == null ? null : (AutoStartItem) group;
    }

    public AutoStartItem dispatchChildAction(int groupPosition, int childPosition) {
        Object child = getChild(groupPosition, childPosition);
        return child == null ? null : (AutoStartItem) child;
    }

}
