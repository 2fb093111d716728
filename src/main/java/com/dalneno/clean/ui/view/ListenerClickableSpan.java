/*
 * Clickable text span that passes taps to a wrapped click listener. Its text is drawn underlined,
 * in the single_choice_color resource read from the owner's context.
 */
package com.dalneno.clean.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalneno.clean2.pro.R;

class ListenerClickableSpan extends ClickableSpan {

    final SplashAdManager owner;
    private final View.OnClickListener listener;

    public ListenerClickableSpan(SplashAdManager owner,
                                 View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The widget is passed on unchanged, so the wrapped listener gets the view that holds the
        // span rather than a view of its own.
        this.listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(owner.context.getResources().getColor(R.color.single_choice_color));
        ds.setUnderlineText(true);
    }
}
