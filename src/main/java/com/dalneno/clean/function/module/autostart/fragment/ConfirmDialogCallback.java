package com.dalneno.clean.function.module.autostart.fragment;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalneno.clean.function.module.autostart.model.AutoStartItem;

import java.util.ArrayList;

/**
 * Dialog callback that toggles an item's auto start
 * 
 */
class ConfirmDialogCallback implements MaterialDialog.SingleButtonCallback {

	final AutoStartItem item;
	final AutoStartItem groupItem;
	final AutoContentFragment owner;

    ConfirmDialogCallback(AutoContentFragment fragment, AutoStartItem item, AutoStartItem groupItem) {
		super();
		this.owner=fragment;
		this.item = item;
		this.groupItem = groupItem;
	}

	/**
	 * On button clicked callback
	 * 
	 * @param dialog
	 *            The instance of dialog
	 * @param which
	 *            The clicked button
	 */
	@Override
	public void onClick(@NonNull MaterialDialog dialog,
							 @NonNull DialogAction which) {
		// Flipped first because RootRetryThread reads item.enabled to choose enable or disable.
		item.enabled = !item.enabled;
		RootRetryThread t=new RootRetryThread(this);
		t.start();
		// Recounted from the flipped children without waiting for the background change, so the
		// list shows the new state at once.
		groupItem.selectedCount = owner.countEnabled((ArrayList) groupItem.children);
		owner.adapter.notifyDataSetChanged();
	}

}
