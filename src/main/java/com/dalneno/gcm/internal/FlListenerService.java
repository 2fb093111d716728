/*
 * Reacts to a token refresh by reporting the previously stored token to PushManager and then
 * starting RegistrationIntentService, which fetches and stores the new token.
 */
package com.dalneno.gcm.internal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalneno.gcm.internal.settings.PushManager;
import com.dalneno.gcm.internal.util.LogController;
import com.google.android.gms.iid.InstanceIDListenerService;

public class FlListenerService extends InstanceIDListenerService {

    /**
     * 当token发生刷新的时候，touch启动 RegistrationIntentService
     * */
    @Override
    public void onTokenRefresh() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before registration restarts, so this is the old token saved by
        // RegistrationIntentService, or an empty string if none was ever saved.
        String current_token = sharedPreferences.getString("sentToken","");
        PushManager.getInstance().reportTokenRefresh(this, current_token);

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

        LogController.log("FlPush", "MyInstanceIDListenerService onTokenRefresh");
    }
}
