/*
 * Turns a notification's action code and target string into an Intent to launch. Code 1 views the
 * target as a URL in whatever app handles it, code 2 goes through MarketUrlIntents, and any other
 * code gives null. Null also comes back when no app can open the URL, so callers must check before
 * starting it.
 */
package com.dalneno.gcm.internal.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import com.dalneno.gcm.StringRes;
import com.dalneno.clean.utils.AppStoreUtils;

public class ActionIntentFactory {
    public static Intent createIntent(
            Context context, int action, String target) {
        Intent intent = null;
        switch (action) {
            case 1:
                intent = createBrowserIntent(context, target);
                break;
            case 2:
                intent = MarketUrlIntents.createIntent(context, target);
                break;
            default:
                break;
        }

        return intent;
    }

    /**
     * Builds an ACTION_VIEW intent for the URL and returns null when nothing resolves it; the
     * toast shows only on the main thread, because a toast needs a looper.
     */
    private static Intent createBrowserIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean openbrowser = AppStoreUtils.canResolveIntent(context, intent);
        if (!openbrowser) {
            try {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Toast.makeText(context, StringRes.push_browser_erro, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent = null;
        }
        return intent;
    }
}
