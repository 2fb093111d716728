/*
 * Base adapter for a two-level list whose groups are ProcessItem objects and whose children are
 * each group's children list; subclasses fill rows through bindGroup and bindChild. Row views are
 * recycled with a ViewHolderHelper kept in the view tag, and each bind attaches new
 * ItemClickListener objects to the select button, toggle and group state icon. Those listeners
 * call dispatchGroupAction or dispatchChildAction, which forward to the OnItemActionListener when
 * one is set and do nothing otherwise.
 */
package com.dalneno.clean.function.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.dalneno.clean.base.adapter.ViewHolderHelper;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.ui.view.toggleButton.ToggleButton;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.List;

public abstract class FunctionListAdapter<T extends ProcessItem> extends BaseExpandableListAdapter {

    /**
     * setItems stores the given list itself, so the adapter and the caller share it.
     */
    protected List<T> items;
    private OnItemActionListener listener;

    protected abstract void bindGroup(ViewHolderHelper holder, int position);

    protected abstract void bindChild(ViewHolderHelper holder, int groupPosition, int childPosition, boolean isLastChild);

    void dispatchGroupAction(int groupPosition){
		if (listener != null) {
			listener.onGroupAction(groupPosition);
		}
	}
	
	void dispatchChildAction(int groupPosition, int childPosition){
		if (listener != null) {
			listener.onChildAction(groupPosition, childPosition);
		}
	}


	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	protected List<ProcessItem> getChildren(int groupPosition) {
		// Null for a group position ListUtils reports as out of range, otherwise that group's
		// children list.
		return ListUtils.isOutOfBounds(items, groupPosition) ? null : items.get(groupPosition).children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<ProcessItem> children = getChildren(groupPosition);
		return ListUtils.isOutOfBounds(children, childPosition) ? null : children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ProcessItem> children = getChildren(groupPosition);
		return ListUtils.isEmpty(children) ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ListUtils.isOutOfBounds(items, groupPosition) ? null : items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return ListUtils.isEmpty(items) ? 0 : items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 格式化数目，如果已选数量大于总个数，强制转换为总个数
	 *
	 * @param position 组的位置
	 */
	protected String formatChildCount(int position) {
		if (!ListUtils.isOutOfBounds(items, position)) {
			ProcessItem scanGroup = items.get(position);
			int size = getChildrenCount(position);
			String txtnum;
			// Example: selectedCount 5 with 3 children gives "3/3" and selectedCount 2 gives
			// "2/3"; a group position out of range gives "0/0".
			if (scanGroup.selectedCount > size) {
				txtnum = size + "/" + size;
			} else {
				txtnum = scanGroup.selectedCount + "/" + size;
			}
			return txtnum;
		}

		return "0/0";
	}

	@Override
	public View getChildView(int position, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderHelper holder;
		// A recycled view keeps its holder in the tag, so each row is inflated once, but its click
		// listeners are replaced on every call because the view may now show another position.
		if (convertView == null) {
			// Inflated without a parent, so the parent's layout parameters are not applied to the
			// root view.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_function_list_child, null);
			holder = new ViewHolderHelper(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderHelper) convertView.getTag();
		}

		((ImageView) holder.getView(R.id.mSelectBtn)).setOnClickListener(new ItemClickListener(this, position, childPosition));
		((ToggleButton) holder.getView(R.id.mToggle)).setOnClickListener(new ItemClickListener(this, position, childPosition));
		bindChild(holder, position, childPosition, isLastChild);

		return convertView;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderHelper holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_function_list_group, null);
			holder = new ViewHolderHelper(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderHelper) convertView.getTag();
		}

		((ImageView) holder.getView(R.id.mStateImageView)).setOnClickListener(new ItemClickListener(this, position, 0));
		bindGroup(holder, position);
		return convertView;
	}
}
