/*
 * A LinearLayout that inflates the activity_powersaving_open_info layout into itself when
 * constructed; it keeps the context but adds no behaviour of its own.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalneno.clean2.pro.R;

public class OpenNoteTipFloatLayout extends LinearLayout {
	Context context;

	public OpenNoteTipFloatLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.activity_powersaving_open_info, this);

	}
}
