/*
 * setPushSwitch sends without waiting, but registerToken blocks the calling thread until the
 * answer arrives or the request fails.
 */
package com.dalneno.gcm.internal.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.net.HttpClient;
import com.dalneno.gcm.internal.net.QueryBuilder;

import org.json.JSONObject;

/**
 * Tells the push server this device's switch and its GCM token.
 */
public class PushSwitchManager {

    /** 0 receives pushes, 1 refuses them. */
    public static void setPushSwitch(Context context, int pushSwitch) {
        HttpClient.send(UrlBuilder.buildSetUrl(pushSwitch));
    }

    /**
     * Sends the token with the device's details; a code 0 answer marks the registration done, so
     * the same token is not sent again.
     */
    public static void registerToken(Context context, String token) {
        QueryBuilder qb = new QueryBuilder().append(UrlBuilder.buildCollectUrl());
        // The token goes in before the shared device parameters, so it is the first query
        // parameter.
        qb.addParam("token", token);
        UrlBuilder.addCommonParams(qb);
        JSONObject answer = HttpClient.requestJson(qb.toString());
        boolean success = answer != null && answer.optInt("code", -1) == 0;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("GISTRATION_ISSUCEESS", success).apply();
    }
}
