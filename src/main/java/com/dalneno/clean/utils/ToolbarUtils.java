/*
 * Sets up an activity's toolbar with a title, a back navigation icon, and a click handler that
 * hides the keyboard and finishes the activity.
 */
package com.dalneno.clean.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;

import com.dalneno.clean2.pro.R;

public class ToolbarUtils {

    public static void setupToolbar(AppCompatActivity activity, String text) {
        initToolbar(activity, text);
    }

    static void hideSoftKeyboard(Activity activity) {
        // The focused view supplies the window token, so nothing is done when no view has focus.
        if (null != activity && null != activity.getCurrentFocus()) {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    private static void initToolbar(AppCompatActivity activity, String text) {
        // Activities without an R.id.toolbar view are left unchanged.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(text);
            activity.setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.left_array);
            // Navigation clicks run NavigationClickListener, which calls hideSoftKeyboard and then
            // finishes this activity.
            toolbar.setNavigationOnClickListener(new NavigationClickListener(activity));
        }
    }
}
