/*
 * Small TextView helpers for pixel text size, text alpha, and converting a 0..1 fraction to a
 * 0..255 alpha.
 */
package com.dalneno.clean.utils;

import android.util.TypedValue;
import android.widget.TextView;

public class TextViewUtils {
    public static int floatToAlpha(float alpha){
        // The cast truncates: 0.5 gives 127 (from 127.5) and 1.0 gives 255.
        return (int)(255f*alpha);
    }
    public static void setTextSizePx(TextView txtView, int px){
        if(txtView != null) {
            // COMPLEX_UNIT_PX applies the size in raw pixels with no density scaling.
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }
    public static void setTextAlpha(TextView txtView, int alpha){
        // withAlpha sets this alpha on every state color of the list.
        txtView.setTextColor(txtView.getTextColors().withAlpha(alpha));
    }
}
