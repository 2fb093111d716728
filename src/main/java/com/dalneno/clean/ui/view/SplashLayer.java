/*
 * Contract for a splash layer: supply a view, and animate a view out.
 */
package com.dalneno.clean.ui.view;

import android.view.View;

public interface SplashLayer {
    View getView();

    void animateOut(View view, int offset);
}
