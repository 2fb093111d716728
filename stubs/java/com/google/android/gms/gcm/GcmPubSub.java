// Stand-in for Google Play services' GcmPubSub: keeps the topics this device subscribed to.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GcmPubSub {
    private static final GcmPubSub instance = new GcmPubSub();
    /** "token topic" for each subscription, oldest first. */
    public static final List<String> subscriptions = new CopyOnWriteArrayList<String>();

    public static GcmPubSub getInstance(Context context) {
        return instance;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        subscriptions.add(registrationToken + " " + topic);
    }
}
