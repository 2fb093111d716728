/*
 * TextView that always reports itself as focused and ignores focus loss, because TextView runs
 * marquee scrolling only while it is focused.
 */
package com.dalneno.clean.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueenTextView extends TextView {

    public MarqueenTextView(Context context) {
        super(context);

    }

    public MarqueenTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueenTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing view focus or window focus is not passed on, so the superclass never sees the
        // view lose focus.
        if(focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(hasWindowFocus)
            super.onWindowFocusChanged(hasWindowFocus);
    }
}
