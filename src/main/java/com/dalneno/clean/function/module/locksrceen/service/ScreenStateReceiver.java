/*
 * Receives screen broadcasts and forwards screen on, screen off and user present to
 * owner.listener; any other action is ignored.
 */
package com.dalneno.clean.function.module.locksrceen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {

	private String lastAction = null;
	final ScreenMonitor owner;
	
	ScreenStateReceiver(ScreenMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.lastAction = intent.getAction();

		// Comparing constant-first means a null action falls through all three branches without an
		// exception.
		if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
			this.owner.listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
			this.owner.listener.onScreenOff();
		} else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
			this.owner.listener.onUserPresent();
		}
	}

}
