/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-width background and a
 * foreground whose width is the fraction currentCount / maxCount of the measured width. onMeasure
 * stores the size in fields that onDraw reads. Callers should set the maximum before the current
 * value, since setCurrentCount clamps against maxCount and only setCurrentCount triggers a redraw.
 * The colors and rectangles are static, so every instance shares them.
 */
package com.dalneno.clean.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.DisplayUtils;

/**
 * <p>类功能描述：main页面的进度条</p>
 */

public class SpringProgressView extends View {
    private final String TAG = SpringProgressView.class.getSimpleName();

    public static int progressColor = Color.GRAY;
    public static int backgroundColor = Color.WHITE;

    private int measuredWidth;
    private int measuredHeight;
    private float defaultValue = 55.0F;
    private float maxCount;
    private float currentCount;

    private Paint paint;
    /**
     * Static, so each new instance's init replaces these rectangles for all instances; onDraw
     * resets them before each use.
     */
    private static RectF backgroundRect;
    private static RectF progressRect;
    public static int grayColor = Color.GRAY;

    public SpringProgressView(Context context) {
        super(context);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        backgroundRect = new RectF();
        progressRect = new RectF();
        // These resource colors go into static fields, so the last instance constructed sets the
        // colors every instance draws with.
        progressColor = getResources().getColor(R.color.main_progressbar_gradient_start);
        backgroundColor = getResources().getColor(R.color.main_progressbar_bg);
    }

    public float getCurrentCount() {
        return currentCount;
    }

    public float getMaxCount() {
        return maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer half of the height gives semicircular ends; for example, a 45px height gives a
        // radius of 22.
        int rx = measuredHeight / 2;
        // For example, 30 of 120 gives 0.25, so on a 400px width the bar ends at 100px.
        float progressRate = currentCount / maxCount;

        //背景
        paint.setColor(backgroundColor);
        backgroundRect.set(0, 0, measuredWidth, measuredHeight);
        canvas.drawRoundRect(backgroundRect, rx, rx, paint);

        //进度
        progressRect.set(0, 0, progressRate * measuredWidth, measuredHeight);
        paint.setColor(progressColor);

        canvas.drawRoundRect(progressRect, rx, rx, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            // With an UNSPECIFIED width the view measures zero wide and nothing is visible.
            measuredWidth = 0;
        }

        // Only EXACTLY uses the parent's height; AT_MOST and UNSPECIFIED both get a fixed 15dp,
        // whatever limit the parent gives.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = DisplayUtils.dpToPx(15.0F);
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 设置当前进度值
     *
     * @param progress 进度
     */
    public void setCurrentCount(float progress) {
        // Only the upper bound is clamped, so values above maxCount draw as a full bar, while
        // negative values pass through unchanged.
        currentCount = progress > maxCount ? maxCount : progress;
        invalidate();
    }

    /**
     * 设置最大值
     *
     * @param totalCount 最大值
     */
    public void setMaxCount(float totalCount) {
        // No invalidate here, so a new maximum shows only after the next setCurrentCount or
        // another redraw.
        maxCount = totalCount;
    }
}
