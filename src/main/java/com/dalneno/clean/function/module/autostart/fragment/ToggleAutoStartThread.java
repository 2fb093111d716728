package com.dalneno.clean.function.module.autostart.fragment;

import com.dalneno.clean.function.module.autostart.model.AutoStartItem;
import com.dalneno.common.clean.util.Logger;

/**
 * Thread that applies an item's auto start state in the background
 * 
 */
class ToggleAutoStartThread extends Thread {
	/**
	 * Auto start item which need to operate
	 */
	final AutoStartItem item;

	
	ToggleAutoStartThread(AutoContentFragment fragment, AutoStartItem item) {
		super();
		owner=fragment;
		this.item = item;
	}

	final AutoContentFragment owner;
	/**
	 * Execute the auto start change in background
	 */
	public void run() {
		boolean result;
		// The item's enabled flag is the target state: true applies enable, false applies disable.
		if (item.enabled) {
			result = owner.manager.enableItem(item);

		} else {
			result = owner.manager.disableItem(item);
		}
		Logger.error("sb", result+"   result ");
		// Only a failed change is reported, as code 103; success posts nothing.
		if (!result) {
			owner.postMessage(103);
		} 
	}
}
