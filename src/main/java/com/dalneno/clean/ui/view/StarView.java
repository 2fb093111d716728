/*
 * Shows a rating as a row of five star images, each showing a full star, a half star or nothing.
 * The constructor inflates the row from a layout, looks up the five ImageViews, adds the row as
 * this view's child, and then calls setView(5.0f). A new view therefore shows five full stars
 * until a caller passes a real score to setView. The only constructor takes an AttributeSet.
 */
package com.dalneno.clean.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalneno.clean2.pro.R;

/**
 * <p>类功能描述： 自定义五星评星控件<p/>
 */

public class StarView extends LinearLayout {

    /**
     * Kept so setView can load the star drawables through ContextCompat.
     */
    private Context context;
    /**
     * 需要加载的布局
     */
    private LinearLayout starLayout;

    private ImageView star1, star2, star3, star4, star5;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with a null parent, so the root's layout attributes in view_star are not
        // applied; addView later gives the row this LinearLayout's default layout params.
        starLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_star, null);
        initViews();
        // 5.0 falls into the last band, so the initial state is five full stars.
        setView(5.0f);
    }

    private void initViews() {
        // These lookups must run before setView, which dereferences all five fields with no null
        // checks.
        star1 = (ImageView) starLayout.findViewById(R.id.star_1);
        star2 = (ImageView) starLayout.findViewById(R.id.star_2);
        star3 = (ImageView) starLayout.findViewById(R.id.star_3);
        star4 = (ImageView) starLayout.findViewById(R.id.star_4);
        star5 = (ImageView) starLayout.findViewById(R.id.star_5);
        // The inflated row becomes this view's single child; the stars are reached through the
        // fields, not through this view's own children.
        addView(starLayout);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only delegates to LinearLayout, so the row's size comes from the inflated layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置星星的个数及图片
     *
     * @param score 评分
     */
    public void setView(float score) {
        // Bands are half-open in steps of 0.5. The whole part gives the full stars, and a fraction
        // of at least 0.5 adds one half star; for example, 3.7 gives three full stars and a half
        // fourth. The stars are cleared first, so those above the score show no star. Scores below
        // 0.5, including NaN, leave all five cleared.
        star1.setImageDrawable(null);
        star2.setImageDrawable(null);
        star3.setImageDrawable(null);
        star4.setImageDrawable(null);
        star5.setImageDrawable(null);
        // Each branch loads its drawables again through ContextCompat on every call, rather than
        // reusing cached instances.
        if (score >= 0.5 && score < 1.0) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_half));
        } else if (score >= 1.0 && score < 1.5) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
        } else if (score >= 1.5 && score < 2.0) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_half));
        } else if (score >= 2.0 && score < 2.5) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
        } else if (score >= 2.5 && score < 3.0) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_half));
        } else if (score >= 3.0 && score < 3.5) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
        } else if (score >= 3.5 && score < 4.0) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_half));
        } else if (score >= 4.0 && score < 4.5) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
        } else if (score >= 4.5 && score < 5.0) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_half));
        } else if (score >= 5) {
            star1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
            star5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.star_select));
        }
    }
}
