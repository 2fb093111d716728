/*
 * Click handler bound to one row's group and child positions that forwards each click to the
 * adapter according to the clicked view's id.
 */
package com.dalneno.clean.function.adapter;

import android.view.View;

import com.dalneno.clean2.pro.R;

/**
 * 列表中按钮的点击监听，按按钮id分发给适配器
 */
class ItemClickListener implements View.OnClickListener {

	final FunctionListAdapter adapter;
	private long lastClickTime;
	private long previousClickTime;
	private int groupPosition;
	private int childPosition;

	public ItemClickListener(FunctionListAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		lastClickTime = 0;
		previousClickTime = 0;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View view) {
		// The select button and the toggle raise the same child action, the group state icon
		// raises the group action, and any other id is ignored.
		switch (view.getId()) {
			case R.id.mSelectBtn:         //child 选择按钮
				adapter.dispatchChildAction(groupPosition, childPosition);
				break;
			case R.id.mToggle:           //child 开关
				adapter.dispatchChildAction(groupPosition, childPosition);
				break;
			case R.id.mStateImageView:    //group 状态图标
				adapter.dispatchGroupAction(groupPosition);
				break;
			default:
				break;
		}

	}
}
