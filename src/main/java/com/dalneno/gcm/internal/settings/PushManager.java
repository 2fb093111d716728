/*
 * A single, eagerly built instance. poll and reportTokenRefresh each start one background request
 * per call and return at once, and neither reports failure to the caller.
 */
package com.dalneno.gcm.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.net.HttpClient;
import com.dalneno.gcm.internal.net.QueryBuilder;
import com.dalneno.gcm.internal.util.LogController;

import org.json.JSONObject;

/**
 * The token's life after registration: refresh reports and polling.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /** Reports that the token given is being replaced. */
    public void reportTokenRefresh(Context context, String oldToken) {
        // Fire and forget through HttpClient.send: the answer is never read, and a null token goes
        // out as an empty value.
        HttpClient.send(new QueryBuilder().append(UrlBuilder.buildRefreshUrl()).addParam("token", oldToken).toString());
    }

    /** Asks the server on a worker thread; a code 0 answer stamps POLLING_TIME. */
    public void poll(Context context, final String token) {
        // The preferences are fetched on the caller's thread; the worker only writes to them.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = HttpClient.requestJson(
                        new QueryBuilder().append(UrlBuilder.buildPollingUrl()).addParam("token", token).toString());
                if (answer != null && answer.optInt("code", -1) == 0) {
                    // Stored as milliseconds since the epoch in the default preferences. A failed
                    // answer, or one with a non-zero code, leaves the previous stamp unchanged.
                    prefs.edit().putLong("POLLING_TIME", System.currentTimeMillis()).apply();
                }
            }
        }, "FlPush-poll").start();
    }

    /**
     * Called once the token is stored. The server's settings were already fetched by
     * FlPushAgent.initialize and don't depend on the token, so nothing is asked again.
     */
    public void onRegistered(Context context) {
        LogController.log("FlPush", "registered");
    }
}
