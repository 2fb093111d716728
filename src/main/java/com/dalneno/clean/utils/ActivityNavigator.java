/*
 * Static helpers that start activities with the page_in/page_out transition. The class-based
 * variants build their intent in buildIntent and launch through startActivityForResult with
 * request code RESULT_FIRST_USER, leaving the caller open; startActivityAndFinish and
 * startActivityWithAction finish the caller after launching.
 */
package com.dalneno.clean.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.clean2.pro.R;

public class ActivityNavigator {

    public static boolean flag = false;
    public static int counterB = 0;
    public static int counterC = 0;

    /**
     * 切换界面
     */
    public static void startActivityAndFinish(Activity activity, Intent i) {
        activity.startActivity(i);
        // Called right after startActivity so the custom animation applies to this transition.
        activity.overridePendingTransition(R.anim.page_in, R.anim.page_out);
        activity.finish();
    }

    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int request_code) {
        activity.startActivityForResult(intent, request_code);
        activity.overridePendingTransition(R.anim.page_in, R.anim.page_out);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        // RESULT_FIRST_USER is used as the request code, so any result reaches the caller's
        // onActivityResult with that code.
        startActivityForResult(activity, cls, null, null, Activity.RESULT_FIRST_USER);
    }

    public static void startActivityWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
        startActivityForResult(activity, cls, null, bundle, Activity.RESULT_FIRST_USER);
    }

    public static void startActivityWithAction(Activity activity, Class<?> cls, String action, Bundle bundle) {
        startActivityAndFinish(activity, buildIntent(activity, cls, action, bundle));
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, String action, Bundle bundle, int request_code) {
        startActivityForResultWithAnim(activity, buildIntent(activity, cls, action, bundle), request_code);
    }

    /**
     * A non-blank action is treated as a class name inside the caller's package, not as an intent
     * action, and cls is then ignored; a null or blank action falls back to cls.
     */
    private static Intent buildIntent(Activity activity, Class<?> cls, String action, Bundle bundle) {
        Intent intent;
        if (action == null || action.trim().length() == 0) {
            intent = new Intent(activity, cls);
        } else {
            intent = new Intent();
            intent.setClassName(activity, action);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 切换界面, leaving the calling screen open
     */
    public static void startActivityKeepOpen(Activity activity, Class<?> cls, Bundle bundle) {
        // Same launch as startActivityWithBundle; the caller is not finished.
        startActivityWithBundle(activity, cls, bundle);
    }
}
