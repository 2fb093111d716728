package com.dalneno.clean.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 类，用于提供View的渐变效果。
 */
public class AnimationUtils2 {

    /**
     * 渐变消失和出现的效果。
     */
    public static void fadeIn(View view) {
        if (view == null)
            return;
        Animation  fadeIn = new AlphaAnimation(1, 0.2f);
        fadeIn.setDuration(2000);
        fadeIn.setRepeatCount(-1);
        fadeIn.setRepeatMode(Animation.REVERSE);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setFillAfter(true);

        view.startAnimation(fadeIn);
    }

    public static void stopFade(View view) {
        if (view == null)
            return;
        view.clearAnimation();
    }
}
