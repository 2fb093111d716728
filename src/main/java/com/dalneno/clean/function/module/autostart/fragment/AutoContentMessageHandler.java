/*
 * Runs on the looper it was built with and turns background messages into updates on the owning
 * auto start fragment, by message code.
 */
package com.dalneno.clean.function.module.autostart.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalneno.clean.function.module.autostart.model.AutoStartProgress;
import com.dalneno.clean.function.result.TaskResult;

/**
 * Handler to handle messages
 */
class AutoContentMessageHandler extends Handler {

	final AutoContentFragment owner;
	AutoContentMessageHandler(AutoContentFragment fragment){
		super();
		owner=fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 104:
				// The progress count travels in arg1; code 105 instead carries the finished
				// TaskResult in obj.
				AutoStartProgress progress=new AutoStartProgress();
				progress.count=msg.arg1;
				owner.showItem(progress);
				break;
		case 105:
			
			owner.updateResult((TaskResult) msg.obj,0L);
			break;
		default:
			break;
		}
	}


}
