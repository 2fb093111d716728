/*
 * load first copies every cached preference into the shared map as text, so getValue answers at
 * once with the last run's values. When Config.appKey is set, it then fetches the config URL on a
 * worker thread. For an answer with code 0 and a data object, it writes each key to both the map
 * and the preferences. Keys the server leaves out keep their cached values, and each further call
 * to load starts another fetch.
 */
package com.dalneno.gcm.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalneno.gcm.internal.config.Config;
import com.dalneno.gcm.internal.config.UrlBuilder;
import com.dalneno.gcm.internal.net.HttpClient;
import com.dalneno.gcm.internal.util.LogController;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push server's settings by numeric key (10001 polling hours, 10003 error feedback minutes):
 * kept in the "flpush_config" preferences and refreshed from the server once the app key is known.
 */
public class ConfigLoader {
    /**
     * Concurrent because the fetch thread writes to it while other threads read through getValue.
     */
    private static final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public static void load(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("flpush_config", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // String.valueOf turns stored values that are not strings, such as booleans, into
            // text.
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (TextUtils.isEmpty(Config.appKey)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = HttpClient.requestJson(UrlBuilder.buildConfigUrl());
                JSONObject data = answer == null || answer.optInt("code", -1) != 0 ? null : answer.optJSONObject("data");
                if (data == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, data.optString(key));
                    editor.putString(key, data.optString(key));
                }
                editor.apply();
                LogController.log("FlPush", "config " + data);
            }
        }, "FlPush-config").start();
    }

    /** The value for the key, or null when neither the server nor the cache gave one. */
    public static String getValue(int key) {
        return values.get(String.valueOf(key));
    }
}
