package com.dalneno.clean.function.module.autostart.fragment;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that does nothing
 * 
 */
class NoOpDialogCallback implements MaterialDialog.SingleButtonCallback {

	/**
	 * On button clicked callback
	 * 
	 * @param dialog
	 *            The instance of dialog
	 * @param which
	 *            The clicked button
	 */
	@Override
	public void onClick(@NonNull MaterialDialog dialog,	@NonNull DialogAction which) {

	}
	
	/**
	 * The owner is kept but never read; onClick leaves all state unchanged.
	 */
	final AutoContentFragment owner;
	NoOpDialogCallback(AutoContentFragment fragment){
		super();
		owner=fragment;
	}
}
