/*
 * Draws a two-layer ring sized from the view's width and pulses its alpha with a single reused
 * animator. setProgress clamps the value and schedules a redraw. onDraw recomputes the stroke and
 * bounds on every frame, so a resize needs no extra handling.
 */
package com.dalneno.clean.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The main screen's ring: a faint full circle with an arc over it for the progress (0-100).
 * startBlink fades the view in and out until stopBlink.
 */
public class CircleRectFProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ObjectAnimator blink;

    public CircleRectFProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        // Clamps to 0-100: for example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate rather than invalidate lets background threads set the progress.
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void startBlink() {
        // Built once and reused. A later startBlink starts the same animator again.
        if (blink == null) {
            blink = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
            blink.setDuration(500);
            blink.setRepeatCount(ValueAnimator.INFINITE);
            blink.setRepeatMode(ValueAnimator.REVERSE);
        }
        blink.start();
    }

    public void stopBlink() {
        if (blink != null) {
            blink.cancel();
        }
        // Alpha is reset after cancel, because cancel leaves the view at whatever fade it had
        // reached.
        setAlpha(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the width, for example 10 px on a 200 px view.
        float stroke = getWidth() / 20f;
        paint.setStrokeWidth(stroke);
        // Inset by a full stroke on each side, so the ring's stroke stays inside the view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        // Starts at -90, which is the top, and sweeps clockwise. Progress 25 gives a 90-degree
        // arc.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
