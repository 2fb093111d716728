/*
 * Draws a circular progress indicator: a filled disc, a ring in circleColor, and an arc or wedge
 * for progress that starts at the top and sweeps clockwise. Colors, sizes and range come from the
 * RoundBar attributes, read once in the constructor. setProgress clamps the value, picks the
 * progress color and requests a redraw, and onDraw turns progress and max into a percentage and a
 * sweep angle. One Paint and one Rect are reused across draws, so each drawing step sets every
 * paint property it depends on.
 */
package com.dalneno.clean.ui.view.floatView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.DisplayUtils;

/**
 * 圆形进度条，按百分比显示进度；
 */
public class RoundProgressBar extends View {
    private final String tag = RoundProgressBar.class.getName();
    private int progress = 56;
    private Rect textBounds = new Rect();
    /**
     * Shared by every onDraw pass, where later steps overwrite style, color, stroke width and text
     * size, so the order of settings in onDraw matters.
     */
    private Paint paint = new Paint();

    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;//最大进度
    private boolean textDisplayable;
    private boolean combinedPercent;//是否将百分比的百分号跟数字合并显示
    /**
     * Style 0 draws the percentage text and a stroked arc, and style 1 draws a filled wedge with
     * no text. Any other value draws only the disc and ring.
     */
    private int style;//刻度样式

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundBar);

        // 按属性在 RoundBar 数组中的下标读取
        circleColor = mTypedArray.getColor(
                0, Color.RED);
        circleProgressColor = mTypedArray.getColor(
                1, Color.GREEN);
        textColor = mTypedArray.getColor(
                3, Color.GREEN);
        // getDimension returns pixels, and the fallbacks 15 and 5 are used as raw pixel values.
        textSize = mTypedArray.getDimension(
                4, 15);
        roundWidth = mTypedArray.getDimension(
                2, 5);
        // Fallbacks when an attribute is absent: max 100, text shown, percent sign combined, style
        // 0.
        max = mTypedArray.getInteger(5, 100);
        textDisplayable = mTypedArray
                .getBoolean(6, true);
        combinedPercent = mTypedArray.getBoolean(7, true);
        style = mTypedArray.getInt(8, 0);

        // The TypedArray must be recycled once every value has been copied into fields.
        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return circleColor;
    }
    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Example: width 100 and roundWidth 10 give centre 50 and radius 45, so the stroke spans
        // 40 to 50 from the centre and its outer edge meets the view edge. The y coordinate also
        // uses centre, so the circle is sized from the width alone.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(Color.parseColor("#FF2A485B")); // 设置进度条背景颜色
        paint.setStyle(Paint.Style.FILL); //实心圆形
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, centre, paint); // 画圆环背景
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        paint.setStrokeWidth(0); //清空画笔
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        // Example: progress 56 of max 100 gives 56, and progress 50 of max 200 gives 25, with
        // fractions truncated.
        int progress = (int) ((float) this.progress / max * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        //基线偏移量
        float textWidth;
        int textHeight;
        textBounds.set(0, 0, getWidth(), getHeight());
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the text vertically in the view. With height 100, font top -30 and bottom 8, the
        // baseline is (0 + 100 - 8 + 30) / 2 = 61.
        textHeight = (textBounds.bottom + textBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        // Text appears only in style 0 and is skipped at 0 percent, so an empty bar shows no
        // number.
        if (textDisplayable && progress != 0 && style == 0) {
            /**
             * 当百分比跟百分号合并显示时
             */
            if (combinedPercent) {
                canvas.drawText(String.valueOf(progress + "%"), textBounds.centerX(), textHeight, paint);   //画出进度百分比
            } else {
                /**百分号与百分比分开显示时，需要修正一下百分比的中心位置，肉眼看更自然些*/
                textWidth = paint.measureText(String.valueOf(progress));  // 测量字体宽度，我们需要根据字体的长度来设置居中
                canvas.drawText(String.valueOf(progress), textBounds.centerX() - DisplayUtils.dpToPx(2), textHeight, paint);   //画出进度百分比
                paint.setTextSize((float) (textSize * 0.5));
                // With centred alignment the number ends half its width right of its centre, so
                // the smaller sign is centred another 0.2 of that width further right. textWidth
                // was measured at full size before the size change, and onDraw restores textSize
                // on the next pass.
                canvas.drawText("%", textWidth * 0.7f + (textBounds.centerX() - DisplayUtils.dpToPx(2)), textHeight, paint);
            }
        }

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限
        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                // Integer arithmetic: progress 56 of max 100 gives 20160 / 100 = 201 degrees. 270
                // is the top of the oval, and the arc grows clockwise.
                canvas.drawArc(oval, 270, 360 * this.progress / max, false, paint);  //根据进度画圆弧, 起始度数不是从0 ，而是270度开始
                break;
            }
            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (this.progress != 0) {
                    // Style 1 fills a wedge through the centre and draws nothing at zero progress.
                    canvas.drawArc(oval, 270, 360 * this.progress / max, true, paint);  //根据进度画圆弧, 起始度数不是从0 ，而是270度开始
                }
                break;
            }
        }

    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public synchronized void setMax(int max) {
        // Zero is accepted. The current progress is not re-clamped here, so it keeps a value above
        // a lowered max until the next setProgress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(int progress) {

        // Only the upper bound is clamped; negative values are kept and fall into the transparent
        // branch. A value above 100, reachable only when max exceeds 100, matches no branch and
        // keeps the previous color.
        this.progress = progress > max ? max : progress;
        // These thresholds test the raw progress, so they equal percentages only when max is 100.
        if (this.progress <= 0) {
            circleProgressColor = Color.TRANSPARENT;
        } else if (this.progress > 0 && this.progress < 90) {
            //设置进度的颜色
            circleProgressColor = Color.parseColor("#00ccff");
        } else if (this.progress >= 90 && this.progress <= 100) {
            circleProgressColor = Color.parseColor("#c94849");
        }
        // Every new value is drawn, zero and values above 100 included.
        postInvalidate();
    }

    /**
     * These setters only store the value, and the change shows at the next redraw, such as one
     * triggered by setProgress.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextDisplayable(boolean textDisplayable) {
        this.textDisplayable = textDisplayable;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
