/*
 * Draws short colored horizontal lines at random heights and slides them across this
 * RelativeLayout in endless loops. createLines adds 7 to 15 ImageView lines, each placed wholly
 * left of the content area by a negative left margin. startLines then gives each line a repeating
 * TranslateAnimation whose end offset depends on the measured content width and the line's own
 * width, so it should run after a layout pass; stopLines clears the animations. onMeasure keeps
 * the content size that addLine and startLines read, and init loads line thickness and maximum
 * length from dimension resources.
 */
package com.dalneno.clean.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalneno.clean2.pro.R;

import java.util.Random;

public class CleanAnimLayout extends RelativeLayout {

    private final String tag = CleanAnimLayout.class.getSimpleName();
    //线条颜色
    private static final int[] lineColors = new int[]{R.color.clean_anim_line_1, R.color.clean_anim_line_2,
            R.color.clean_anim_line_3};
    //线条动画数组
    private ImageView[] lineViews;
    //线条数量
    private int lineCount;
    private Context context;
    //布局的宽高
    private int contentHeight, contentWidth;
    //线条的最大长度
    private int maxLineLength;
    //线条的粗细
    private int lineThickness;

    Handler handler = new AnimHandler(this);

    public CleanAnimLayout(Context context) {

        super(context);
        init(context);
    }

    public CleanAnimLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public CleanAnimLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * 生成一个大小在x-y的随机数
     *
     * @param x 最小数
     * @param y 最大数
     */
    private int randomInt(int x, int y) {

        // nextInt(y) gives 0..y-1, which is taken modulo y-x+1 and shifted by x: randomInt(7, 15)
        // gives 7..15, randomInt(1, 3) gives 1..3, and randomInt(0, h) gives 0..h-1. y must be
        // positive or nextInt throws.
        return (new Random().nextInt(y)) % (y - x + 1) + x;
    }

    /**
     * 生成线条动画
     */
    private Animation createAnimation(float startX, float endX, float startY, float endY, long duration) {

        TranslateAnimation anim = new TranslateAnimation(startX, endX, startY, endY);
        anim.setAnimationListener(new LineAnimationListener(this));
        anim.setDuration(duration);
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }


    /**
     * 添加一条线条
     */
    void addLine(int i) {

        ImageView iv = new ImageView(context);
        RelativeLayout.LayoutParams params;
        // randomInt(1, 2) is 1 or 2, so each line is either the full maximum length or half of it.
        int length = maxLineLength / randomInt(1, 2);
        params = new RelativeLayout.LayoutParams(length, lineThickness);

        // Before the first measure contentWidth and contentHeight are 0, and nextInt(0) would
        // throw, so each range falls back to 10.
        int leftMargin = 0 - randomInt(1, Math.abs(contentWidth) == 0 ? 10 : Math.abs(contentWidth));
        int topMargin = randomInt(0, Math.abs(contentHeight) == 0 ? 10 : Math.abs(contentHeight));

        // A line closer to the left edge than its own length is pushed to -length so it starts
        // wholly outside; e.g. length 100 and margin -40 become -100.
        params.setMargins(Math.abs(leftMargin) < length ? -length : leftMargin, topMargin, 0, 0);

        // Gives an index of 0..2 into lineColors.
        int index = randomInt(1, 3) - 1;

        iv.setBackgroundColor(context.getResources().getColor(lineColors[index]));

        iv.setLayoutParams(params);

        addView(iv);
        // Slot i must lie inside the array created by createLines.
        lineViews[i] = iv;

    }

    /**
     * 初始化必要的数据
     *
     * @param context 上下文
     */
    private void init(Context context) {

        this.context = context;
        Resources res = context.getResources();

        lineThickness = (int) res.getDimension(R.dimen.dp_2);
        maxLineLength = (int) res.getDimension(R.dimen.dp_100);
    }

    /**
     * 生成若干条线条
     */
    public void createLines() {

        // lineCount and lineViews are replaced on each call.
        lineCount = randomInt(7, 15);
        lineViews = new ImageView[lineCount];
        for (int i = 0; i < lineCount; i++) {
            addLine(i);
        }
        invalidate();

    }

    /**
     * 开始若干条线条动画
     */
    public void startLines() {

        if (null == lineViews || lineViews.length == 0) {
            return;
        }
        for (int i = 0; i < lineCount; i++) {
            // The negative margin from addLine is used as the start delta, so the line begins one
            // more margin-width further left.
            int leftMargin = ((RelativeLayout.LayoutParams) lineViews[i].getLayoutParams()).leftMargin;
            // posX carries the line past the right edge: with margin -100, width 100 and
            // contentWidth 1000, posX is 1200 and the line ends at x 1100. getWidth is 0 until the
            // line has been laid out.
            int posX = contentWidth + lineViews[i].getWidth() + Math.abs(leftMargin);
            // Each line gets its own random duration of 500 to 1500 ms and repeats until
            // stopLines.
            lineViews[i].startAnimation(createAnimation(leftMargin, posX, 0, 0, randomInt(500, 1500)));

        }
        invalidate();
    }

    /**
     * 结束所有的线条动画
     */
    public void stopLines() {

        if (null == lineViews || lineViews.length == 0) {
            return;
        }
        for (int i = 0; i < lineCount; i++) {
            // Stops the repeating translation; the line views stay in the layout.
            lineViews[i].clearAnimation();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content size excludes padding; both values stay 0 until the first measure.
        contentHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

}
