/*
 * Turns connectivity broadcasts into EventBus events. A change posts a ValueHolder holding 0 when
 * the network is available or 1 when it isn't, but only when that value differs from the last one
 * this receiver instance recorded.
 */
package com.dalneno.clean.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalneno.clean.model.ValueHolder;
import com.dalneno.common.clean.util.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台广播监听，目前只有网络状态的变化
 */
public class MainGlobalReceiver extends BroadcastReceiver {
	public static String connectivityAction = "CONNECTIVITY_CHANGE";

	// 0: 已连接, 1: 未连接
	private int networkState;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 网络状态发生变化
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (DeviceInfo.isNetworkAvailable(context)) {
				// networkState starts at 0, so the first broadcast with a working network posts
				// nothing, while the first one without a network posts 1.
				if (networkState != 0) {
					ValueHolder holder = new ValueHolder();
					holder.setValue(0);
					EventBus.getDefault().post(holder);
				}

				networkState = 0;
			} else {
				if (networkState != 1) {
					ValueHolder holder = new ValueHolder();
					holder.setValue(1);
					EventBus.getDefault().post(holder);
				}

				networkState = 1;
			}
		}

	}

}
