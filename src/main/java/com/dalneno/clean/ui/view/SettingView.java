/*
 * Builds a settings row in code from two XML attributes: a title that takes all spare width, and a
 * ToggleButton that is shown only when checkable is true. The toggle is always created and wired
 * to SettingToggleBridge, so setSwitchState and getToggle work even while it is GONE. The row gets
 * its own click handler only once setOnCheckListener runs.
 */
package com.dalneno.clean.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.clean.ui.view.toggleButton.ToggleButton;

/**
 * A settings row: its title (android:text) and, when android:checkable is true, a switch. A tap
 * on the row or the switch flips the switch and tells the check listener.
 */
public class SettingView extends LinearLayout {
    SettingSwitchListener switchListener;
    ToggleButton toggleButton;

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
        CharSequence title = a.getText(0);
        // When the XML leaves out android:checkable, the default false hides the switch.
        boolean checkable = a.getBoolean(1, false);
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF212121);
        // Width 0 with weight 1 makes the title fill whatever space the fixed-size switch leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        toggleButton = new ToggleButton(context);
        toggleButton.setOnToggleChanged(new SettingToggleBridge(this));
        float density = getResources().getDisplayMetrics().density;
        // The switch is a fixed 48 by 26 dp, turned into pixels; at density 2.0 that is 96 by 52
        // px, with any fraction dropped by the int cast.
        addView(toggleButton, new LayoutParams((int) (48 * density), (int) (26 * density)));
        toggleButton.setVisibility(checkable ? VISIBLE : GONE);
    }

    public void setSwitchState(boolean state) {
        toggleButton.setToggle(state);
    }

    public void setOnCheckListener(SettingSwitchListener listener) {
        switchListener = listener;
        setOnClickListener(new SettingToggleClickListener(this));
    }

    public ToggleButton getToggle() {
        return toggleButton;
    }
}
