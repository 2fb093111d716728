package com.dalneno.clean.function.module.autostart.fragment;

/**
 * Thread that applies the toggled auto start state in the background
 * 
 */
class RootRetryThread extends Thread {

	final ConfirmDialogCallback parent;

	RootRetryThread(ConfirmDialogCallback parent) {
		super();
		this.parent = parent;
	}

	public void run() {
		boolean result;
		// Applies the state the callback already flipped; only failure is reported, as code 103.
		if (parent.item.enabled) {
			result = parent.owner.manager.enableItem(parent.item);

		} else {
			result = parent.owner.manager.disableItem(parent.item);
		}
		if (!result) {
			parent.owner.postMessage(103);
		}
	}
}
