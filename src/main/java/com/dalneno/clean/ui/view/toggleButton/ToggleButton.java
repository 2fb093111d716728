/*
 * A View that is its own click listener. onClick flips the state through setToggle and then
 * reports the new value. setToggle alone only stores the state and asks for a redraw, so changes
 * made from code never reach the listener. onDraw reads the state on every pass and paints the
 * track and knob from the view's current size.
 */
package com.dalneno.clean.ui.view.toggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob: knob right on a coloured track
 * when on, left on a grey track when off. A tap flips it and tells the change listener.
 */
public class ToggleButton extends View implements View.OnClickListener {
    private static final int ON_COLOR = 0xFF1E88E5;
    private static final int OFF_COLOR = 0xFFBDBDBD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggle;
    private ToggleChangeListener listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnToggleChanged(ToggleChangeListener listener) {
        this.listener = listener;
    }

    public boolean getToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
        invalidate();
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the listener is called, so the listener receives the new
        // value.
        setToggle(!toggle);
        if (listener != null) {
            listener.onToggleChanged(toggle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(toggle ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob radius is the track radius less 3 px. For a 96 by 52 px view, r is 26, the knob
        // centre sits at x 70 when on or 26 when off, and its radius is 23.
        canvas.drawCircle(toggle ? w - r : r, r, r - 3, paint);
    }
}
