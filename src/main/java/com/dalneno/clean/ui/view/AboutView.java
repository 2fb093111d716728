/*
 * A TextView that becomes clickable in its XML constructor, so each About row takes taps.
 */
package com.dalneno.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tappable row of the About screen showing its title (android:text).
 */
public class AboutView extends TextView {
    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
