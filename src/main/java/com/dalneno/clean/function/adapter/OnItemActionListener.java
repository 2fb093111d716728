package com.dalneno.clean.function.adapter;

/**
 * ListView item 点击回调.
 */
public interface OnItemActionListener {

	/**
	 * group选中回调
	 * 
	 * @param position
	 */
	void onGroupAction(int position);

	/**
	 * child选中回调
	 * 
	 * @param groupPosition
	 * @param childPosition
	 */
	void onChildAction(int groupPosition, int childPosition);
}
