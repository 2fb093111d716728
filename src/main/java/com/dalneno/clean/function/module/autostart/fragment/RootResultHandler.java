/*
 * Shows a toast on the owning fragment's context for each root operation outcome code and ignores
 * any other code.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.utils.ToastUtils;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.Logger;

/**
 * Handler to handle messages
 * 
 */
class RootResultHandler extends Handler {

	final AutoContentFragment owner;
	RootResultHandler(AutoContentFragment fragment){
		super();
		owner=fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is logged before the switch, including unknown codes.
		Logger.error("sb", "提示土司"+msg.what);
		switch (msg.what) {
		case 101:
			ToastUtils.showToast(owner.context, owner.context.getResources().getString(
					R.string.auto_root_success));
			break;
		case 102:

			ToastUtils.showToast(owner.context, owner.context.getResources().getString(R.string.auto_root_fail));
			break;
		// Code 103 is what the auto start toggle threads post when enabling or disabling an item
		// returns false.
		case 103:

			ToastUtils.showToast(owner.context, owner.context.getResources().getString(
					R.string.auto_set_root_fail));


			break;
		default:
			break;
		}
	}
}
