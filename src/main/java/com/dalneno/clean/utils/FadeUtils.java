/*
 * startFade loops a view's alpha between 1 and 0.2, two seconds each way and slowing near each
 * end, until stopFade clears the animation; both methods ignore a null view.
 */
package com.dalneno.clean.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 类，用于提供View的渐变效果。
 */
public class FadeUtils {

    /**
     * 渐变消失和出现的效果。
     */
    public static void startFade(View view) {
        if (view == null)
            return;
        Animation fade = new AlphaAnimation(1, 0.2f);
        fade.setDuration(2000);
        fade.setRepeatCount(Animation.INFINITE);
        fade.setRepeatMode(Animation.REVERSE);
        fade.setInterpolator(new DecelerateInterpolator());
        fade.setFillAfter(true);

        view.startAnimation(fade);
    }

    public static void stopFade(View view) {
        if (view == null)
            return;
        view.clearAnimation();
    }
}
