/*
 * Custom view that draws circle outlines centred in its bounds: a thick outer ring, a thin middle
 * ring and, while animating, a ring that grows by 3 px each frame from the middle size to a
 * maximum and fades as it grows. The sizes come from the view's width and height in onLayout;
 * before the first layout they all hold 5. Frames are paced by a ClearingViewHandler on the main
 * looper, which calls invalidate every 10 ms while animating is true.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class PowerSavingClearingView extends View {
	private Paint paint = new Paint();
	private int color = Color.WHITE;
	private int outerSize = 5;
	private int strokeWidth = 5;
	private int midSize = 5;
	private int maxSize = 5;
	private int currentSize = 5;
	Context context = null;
	/**
	 * Read by ClearingViewHandler to decide whether to schedule the next frame.
	 */
	boolean animating = false;
	Handler handler ;
	/**
	 * Opacity used for the growing ring, recomputed in onDraw after each step; it runs from 100 at
	 * the middle size down to 0 at the maximum size.
	 */
	int alpha = 100;

	public PowerSavingClearingView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		init();

	}

	public PowerSavingClearingView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setColor(color);
		paint.setAlpha(alpha);
		handler=new ClearingViewHandler(this, context.getMainLooper());


	}

	public void startAnimation() {
		animating = true;
		handler.sendEmptyMessage(0);
	}

	private int viewWidth;
	private int viewHeight;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Each RectF is a square of the given size centred in the view; integer division floors
		// odd differences.
		RectF oval = new RectF((viewWidth - outerSize) / 2, (viewHeight - outerSize) / 2, (viewWidth + outerSize) / 2, (viewHeight + outerSize) / 2);
		RectF oval2 = new RectF((viewWidth - midSize) / 2, (viewHeight - midSize) / 2, (viewWidth + midSize) / 2, (viewHeight + midSize) / 2);
		RectF oval3 = new RectF((viewWidth - currentSize) / 2, (viewHeight - currentSize) / 2, (viewWidth + currentSize) / 2, (viewHeight + currentSize) / 2);

		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setAlpha(100);
		canvas.drawArc(oval, 0, 360, false, paint);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setStrokeWidth(2);
		canvas.drawArc(oval2, 0, 360, false, paint);
		if (animating) {
			paint.setAlpha(alpha);
			canvas.drawArc(oval3, 0, 360, false, paint);
            currentSize += 3;
			if (currentSize > maxSize)
				currentSize = midSize;
			// Example: midSize 400, maxSize 500 and currentSize 450 give alpha 100 - 50 * 100 /
			// 100 = 50. After a wrap back to midSize the alpha returns to 100.
			alpha = 100 - (currentSize - midSize) * 100 / (maxSize - midSize);
		}

		canvas.save();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 获取控件的尺寸
		viewWidth = getWidth();
		viewHeight = getHeight();

		// Example: width 700 gives outer 300, middle 400, max 500 and stroke 17. The division runs
		// before the multiply, so 700 / 7 * 3 is 300.
		outerSize = viewWidth / 7 * 3;
		midSize = viewWidth / 7 * 4;
		maxSize = viewWidth / 7 * 5;
		strokeWidth=viewWidth/40;

		// If the largest ring would not fit the height, the sizes are taken from the height
		// instead. For example, height 400 with stroke 17 gives max 397, mid 397 - 57 - 3 = 337
		// and outer 337 - 17 - 57 = 263.
		if (maxSize > viewHeight) {
			maxSize = viewHeight - 3;
			midSize = maxSize - viewHeight / 7 - 3;
			outerSize = midSize -strokeWidth-viewHeight / 7;
		}
		// Each layout restarts the growing ring at the middle ring's size.
		currentSize = midSize;

		// This runs after the sizes are computed, so a zero width or height throws only after the
		// fields have been overwritten.
		if (viewWidth <= 0 || viewHeight <= 0) {
			throw new RuntimeException("size illegal");
		}
	}
}
